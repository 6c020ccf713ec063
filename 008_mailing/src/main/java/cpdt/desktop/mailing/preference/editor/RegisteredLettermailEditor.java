/*
 * Builds the registered lettermail defaults page: a product dropdown, a coverage check box with an
 * amount field, and a sender address dropdown, all drawn from the MailingPreferenceAdapter.
 * buildPreferencePanel creates the fields through initComponents and lays them out under two
 * titled separators. CoverageSelectionListener keeps the amount field usable only while coverage
 * is ticked. SetFocusOnFirstInputComponent relies on the panel having been built.
 */
package cpdt.desktop.mailing.preference.editor;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.uif.builder.I15dPanelBuilder2;

import cpdt.desktop.mailing.preference.MailingPreferenceAdapter;
import cpdt.desktop.preference.AbstractPreferenceEditor;
import cpdt.desktop.view.renderers.AddressIdentifierComboBoxRenderer;
import cpdt.desktop.view.util.BDTComponentFactory;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * Registered LetterMail Preference Editor for Mailing.
 * [Product And Service Options] - Serviceoptions includes Product,
 *                                 Coverage
 * [Address Information] - Address
 *
 */
public class RegisteredLettermailEditor extends AbstractPreferenceEditor<MailingPreferenceAdapter> {

    private JComboBox product;
    private JComboBox fromAddress; 
    private JCheckBox coverage;
    private JTextField coverageAmount;

    private final CellConstraints cc = new CellConstraints();

    private String helpIdentifier = "mailing.editors.registerLettermailpreference";

    /**
     * Creates a new RegisteredLettermailEditor with the given adapter.
     *
     * @param preferenceAdapter the model of this preference editor
     */
    public RegisteredLettermailEditor(MailingPreferenceAdapter preferenceAdapter) {
       super(preferenceAdapter.getResourceMap().getString("preferences.registeredMailDefaults.title"), preferenceAdapter);
    }

    /**
     * Initializes all the components in this panel
     */
    private void initComponents() {
        // Passes null as the renderer, whereas the address dropdown below gets its own renderer.
        product = BDTComponentFactory.createComboBox(
                "registeredLettermail.product",
                getAdapter().
                getRegisteredLmProductSelectionInList(),
                null);

        
        coverage = BDTComponentFactory.createCheckBox(
                "registeredLettermail.coverage", getAdapter(), null, 
                getAdapter().getResourceMap());
        // The listener is attached before coverageAmount is created. This works because the
        // listener only reads the field when an action event fires.
        coverage.addActionListener(new CoverageSelectionListener());

        coverageAmount = BDTComponentFactory.createNumericField(
                "registeredLettermail.coverageAmount", getAdapter(),
                4, 2);
        // The amount field starts editable and enabled only if the check box is already selected
        // at build time, matching what the listener does on later clicks.
        coverageAmount.setEditable(coverage.isSelected());
        coverageAmount.setEnabled(coverage.isSelected());

        fromAddress = BDTComponentFactory.createComboBox(
                "registeredLettermail.fromAddress",
                getAdapter().
                getRegisteredLmSenderAddressSelectionInList(),
                new AddressIdentifierComboBoxRenderer(
                getAdapter().getResourceMap()));

    }
    
     /**
     * Enables the coverage amount field only while coverage is selected,
     * clearing it when coverage is deselected.
     */
    class CoverageSelectionListener implements ActionListener {

        public void actionPerformed(ActionEvent e) {  
                // The listener reads the check box's current selection rather than the event.
                // Swing fires this ActionListener on user actions such as a click, but not on
                // setSelected calls, so a change made through setSelected leaves the field's state
                // as it was.
                if(coverage.isSelected()) {
                    coverageAmount.setEditable(true);
                    coverageAmount.setEnabled(true);
                } else {
                    coverageAmount.setEditable(false);
                    coverageAmount.setEnabled(false);
                    // Clearing the text on deselect means a typed amount is not kept for when
                    // coverage is ticked again.
                    coverageAmount.setText("");
                }
        }
    }

    /**
     * Creates and configures the preference panel.
     * Uses a JGoodies FormBuilder to lay out the components.
     *
     * @return the configured main panel
     */
    @Override
    protected JComponent buildPreferencePanel() {
        // Initialize all components
        initComponents();

        // Setting the layout
        FormLayout layout = new FormLayout(
                "right:pref, 4dlu, pref, 4dlu, 200px, 15dlu:grow(0.6)",

                "pref, 4dlu, pref, 4dlu, pref, 4dlu, pref, 4dlu, pref");
        // The layout has six columns: right-aligned labels, a gap, the check box or dropdown, a
        // gap, a fixed 200px column for the amount field, and a 15dlu column that takes extra
        // width with grow weight 0.6. Rows 1, 3, 5, 7 and 9 hold content, with 4dlu gaps between
        // them.
        I15dPanelBuilder2 builder = new I15dPanelBuilder2(layout, 
                getAdapter().getResourceMap());

        builder.setDefaultDialogBorder();
        builder.addSeparator(getAdapter().getResourceMap().
                getString("preferences.registeredMailDefaults.serviceOptionsLbl"),
                cc.xyw(1, 1, 6));
        builder.addI15dLabel("preferences.registeredMailDefaults.service",
                cc.xy(1, 3));
        // xyw(3, 3, 3) spans columns 3 to 5, so the product dropdown covers the check box column,
        // the 4dlu gap and the 200px amount column, ending where the amount field ends.
        builder.add(product, cc.xyw(3, 3, 3));
        builder.addI15dLabel("preferences.registeredMailDefaults.coverage", 
                cc.xy(1, 5));
        builder.add(coverage, cc.xy(3, 5));
        builder.add(coverageAmount, cc.xy(5, 5));

        builder.addSeparator(getAdapter().getResourceMap().
                             getString("preferences.registeredMailDefaults.labelSeperator"),
                             cc.xyw(1, 7, 6));
        builder.addI15dLabel("preferences.registeredMailDefaults.fromAddress",
                             cc.xy(1, 9));
        builder.add(fromAddress, cc.xyw(3, 9, 3));

        return builder.getPanel();
    }

   public String getHelpIdentifier() {
       return helpIdentifier;
   }

   public void setHelpIdentifier(String helpIdentifier) {
       this.helpIdentifier = helpIdentifier;
   }

   /**
     * Grabs focus on the first
     * input component of the preference panel.
     */

    public void SetFocusOnFirstInputComponent() {
        // Throws a NullPointerException if called before buildPreferencePanel.
        product.grabFocus();
    }



}
