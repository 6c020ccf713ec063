/*
 * Builds the output preference page: a sender address dropdown taken from the
 * MailingPreferenceAdapter and a check box for not printing the customer copy.
 * buildPreferencePanel calls initComponents before placing either field, so
 * SetFocusOnFirstInputComponent only works after the panel is built.
 */
package cpdt.desktop.mailing.preference.editor;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.uif.builder.I15dPanelBuilder2;

import cpdt.desktop.mailing.preference.MailingPreferenceAdapter;
import cpdt.desktop.preference.AbstractPreferenceEditor;
import cpdt.desktop.view.renderers.AddressIdentifierComboBoxRenderer;
import cpdt.desktop.view.util.BDTComponentFactory;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;

/**
 * Printing Editor for Mailing.
 *     [Sender address][Printing options]
 */
public class DefaultOutputEditor extends AbstractPreferenceEditor<MailingPreferenceAdapter>{

    private JComboBox senderAddress;
    private JCheckBox notPrintCustomerCopy;

    private final CellConstraints cc = new CellConstraints();

    private String helpIdentifier = "mailing.editors.sompreference";

    public DefaultOutputEditor(MailingPreferenceAdapter preferenceAdapter) {
        super(preferenceAdapter.getResourceMap().getString("preferences.manifest.title"), preferenceAdapter);
    }

    private void initComponents() {
        senderAddress = BDTComponentFactory.createComboBox("manifest.addressIdentifier",
                getAdapter().getSenderAddressSelectionInList(),
                new AddressIdentifierComboBoxRenderer(getAdapter().getResourceMap()));
        // This check box is given its own text key as the third argument, so the layout places no
        // separate label beside it.
        notPrintCustomerCopy = BDTComponentFactory.createCheckBox(
            "manifest.notPrintCustomerCopy", getAdapter(), "preferences.printing.notPrintCustomerCopy", getAdapter().getResourceMap());
    }

    /**
     * Layout
     * Mailing Sender Address [dropdown]
     * [Do not print customer copy checkbox]
     */
    @Override
    protected JComponent buildPreferencePanel() {
        // Initialize all components
        initComponents();

        // Setting the layout
        FormLayout layout = new FormLayout(
                "pref, 3dlu, pref",
                "pref, 4dlu, pref"
                );
        // There are two content rows separated by a 4dlu gap. Row 1 holds the label in column 1
        // and the dropdown in column 3, and row 3 holds the check box.
        I15dPanelBuilder2 builder = new I15dPanelBuilder2(layout,
                getAdapter().getResourceMap());
        builder.setDefaultDialogBorder();
        
        // [Label], [ Dropdown listing all the saved addressIdentifiers]
        builder.addI15dLabel("preferences.printing.mailingSenderAddress", cc.xy(1,1));
        builder.add(senderAddress, cc.xy(3, 1));

        // xyw(1, 3, 3) spans all three columns, so the check box and its text start at the left
        // edge instead of under the dropdown.
        builder.add(notPrintCustomerCopy, cc.xyw(1, 3, 3));
        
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
        // Fails with a NullPointerException if buildPreferencePanel has not run yet.
        senderAddress.grabFocus();
    }

}
