/*
 * Builds the preference tab for return labels. At the top is a check box to print a return label.
 * Below it, a left column holds the return service and two delivery-update email addresses, and a
 * right column holds a return address picker and the address fields. Each input comes from
 * BDTComponentFactory with a key and the shared ShippingPreferenceAdapter, and the three combo
 * boxes take their items from selection lists the adapter provides. buildPreferencePanel runs
 * initComponents first, and the adapter's allowReturnLabelAddressDetail property enables or
 * disables the address fields.
 */
package cpdt.desktop.shipping.preference.editor;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.uif.builder.I15dPanelBuilder2;

import cpdt.desktop.preference.AbstractPreferenceEditor;
import cpdt.desktop.shipping.ShippingResourceHelper;
import cpdt.desktop.shipping.preference.ShippingPreferenceAdapter;
import cpdt.desktop.view.renderers.AddressIdentifierComboBoxRenderer;
import cpdt.desktop.view.renderers.InternationalizedDescriptionComboBoxRenderer;
import cpdt.desktop.view.renderers.InternationalizedDescriptionKeySelectionManager;
import cpdt.desktop.view.util.BDTComponentFactory;
import cpdt.desktop.view.util.PostalZipDocumentFilter;
import cpdt.desktop.view.util.ViewUtils;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ReturnLabelEditor extends AbstractPreferenceEditor<ShippingPreferenceAdapter> {

    /**
     * These fields are assigned only in initComponents. getLeftPanel, getRightPanel and
     * SetFocusOnFirstInputComponent read them and would meet null if called before
     * buildPreferencePanel.
     */
    private JCheckBox chkPrintReturnLabel;
    private JComboBox cbxReturnService;
    private JTextField txtEmail1;
    private JTextField txtEmail2;
    /**
     * Picks which stored return address to use; it is the only input in the right panel without a
     * label beside it.
     */
    private JComboBox cbxAddressSelection;
    private JTextField txtName;
    private JTextField txtCompany;
    private JTextField txtAddressLine1;
    private JTextField txtAddressLine2;
    private JTextField txtCity;
    /**
     * Unlike the other address inputs, this is a combo box, fed by the adapter's province list.
     */
    private JComboBox cbxProvince;
    private JTextField txtPostalCode;

    public ReturnLabelEditor(ShippingPreferenceAdapter preferenceAdapter) {
        // A string from the resource bundle is used to specify the title of the
        // tab
        super(ShippingResourceHelper.getString("preferences.returnLabel.title"), preferenceAdapter); //$NON-NLS-1$
    }

    private void initComponents() {
        // Initialize the check box component
        chkPrintReturnLabel = BDTComponentFactory.createCheckBox("returnLabel.printReturnLabel", getAdapter(), //$NON-NLS-1$
                "preferences.returnLabel.printReturnlabel", ShippingResourceHelper.getResourceMap()); //$NON-NLS-1$

        // Initialize the Return Services combo box
        cbxReturnService = BDTComponentFactory.createComboBox("returnLabel.returnService", //$NON-NLS-1$
                getAdapter().getReturnServicesSelectionInList(), new InternationalizedDescriptionComboBoxRenderer(),
                new InternationalizedDescriptionKeySelectionManager());

        // Initialize the Request Delivery updates text field components
        txtEmail1 = BDTComponentFactory.createTextField("returnLabel.email1", getAdapter(), 70); //$NON-NLS-1$
        txtEmail2 = BDTComponentFactory.createTextField("returnLabel.email2", getAdapter(), 70); //$NON-NLS-1$

        // Initialize the return address selection combo box
        cbxAddressSelection = BDTComponentFactory.createComboBox("returnLabel.addressIdentifier", //$NON-NLS-1$
                getAdapter().getReturnLabelAddressSelectionInList(), new AddressIdentifierComboBoxRenderer(
                        getAdapter().getResourceMap()));

        // Initialize the address field components
        txtName = BDTComponentFactory.createTextField("returnLabel.returnAddress.name", getAdapter(), 44); //$NON-NLS-1$
        txtCompany = BDTComponentFactory.createTextField("returnLabel.returnAddress.company", getAdapter(), 44); //$NON-NLS-1$
        txtAddressLine1 = BDTComponentFactory.createTextField("returnLabel.returnAddress.address1", getAdapter(), 44); //$NON-NLS-1$
        txtAddressLine2 = BDTComponentFactory.createTextField("returnLabel.returnAddress.address2", getAdapter(), 44); //$NON-NLS-1$
        txtCity = BDTComponentFactory.createTextField("returnLabel.returnAddress.city", getAdapter(), 40); //$NON-NLS-1$
        cbxProvince = BDTComponentFactory.createComboBox("returnLabel.returnAddress.provState", //$NON-NLS-1$
                getAdapter().getReturnLabelProvincesSelectionInList(), new InternationalizedDescriptionComboBoxRenderer(),
                new InternationalizedDescriptionKeySelectionManager());
        // Built with a PostalZipDocumentFilter instead of a number. The filter is handed the
        // adapter's value model for the return address country; this tab has no country widget of
        // its own.
        txtPostalCode = BDTComponentFactory.createTextField("returnLabel.returnAddress.postalZipCode", getAdapter(), //$NON-NLS-1$
                new PostalZipDocumentFilter(getAdapter().getValueModel("returnLabel.returnAddress.country"))); //$NON-NLS-1$
        // Narrows the preferred width to 8 columns after the factory has created the field.
        txtPostalCode.setColumns(8);

        // Enable the address fields according to the allowReturnLabelAddressDetail flag
        ViewUtils.addBooleanPropControlEnabler(txtName, getAdapter(), "allowReturnLabelAddressDetail", true); //$NON-NLS-1$
        ViewUtils.addBooleanPropControlEnabler(txtCompany, getAdapter(), "allowReturnLabelAddressDetail", true); //$NON-NLS-1$
        ViewUtils.addBooleanPropControlEnabler(txtAddressLine1, getAdapter(), "allowReturnLabelAddressDetail", true); //$NON-NLS-1$
        ViewUtils.addBooleanPropControlEnabler(txtAddressLine2, getAdapter(), "allowReturnLabelAddressDetail", true); //$NON-NLS-1$
        ViewUtils.addBooleanPropControlEnabler(txtCity, getAdapter(), "allowReturnLabelAddressDetail", true); //$NON-NLS-1$
        ViewUtils.addBooleanPropControlEnabler(cbxProvince, getAdapter(), "allowReturnLabelAddressDetail", true); //$NON-NLS-1$
        ViewUtils.addBooleanPropControlEnabler(txtPostalCode, getAdapter(), "allowReturnLabelAddressDetail", true); //$NON-NLS-1$
    }

    private JPanel getLeftPanel() {
        // Rows: separator (1), service (3), second separator (5), first email (7) after a 14dlu
        // gap, second email (9). Row 12 is a growing 2dlu spacer that takes extra height, so the
        // filled rows stay at the top.
        FormLayout layout = new FormLayout("right:pref,3dlu,fill:pref:grow", //$NON-NLS-1$
                "p,4dlu,p,7dlu,p,14dlu,p,4dlu,p,2dlu,p,2dlu:grow"); //$NON-NLS-1$

        CellConstraints cc = new CellConstraints();
        I15dPanelBuilder2 builder = new I15dPanelBuilder2(layout, ShippingResourceHelper.getResourceMap());

        // Return Service row
        builder.addI15dSeparator("preferences.returnLabel.returnServiceSeperator", cc.xyw(1, 1, 3)); //$NON-NLS-1$
        builder.addI15dLabel("preferences.returnLabel.returnService", cc.xy(1, 3)); //$NON-NLS-1$
        builder.add(cbxReturnService, cc.xy(3, 3));

        // Request Delivery updates row
        builder.addI15dSeparator("preferences.returnLabel.requestDeliveryUpdatesByEmailSeperator", cc.xyw(1, 5, 3)); //$NON-NLS-1$
        builder.addI15dLabel("preferences.returnLabel.email1", cc.xy(1, 7)); //$NON-NLS-1$
        builder.add(txtEmail1, cc.xy(3, 7));
        builder.addI15dLabel("preferences.returnLabel.email2", cc.xy(1, 9)); //$NON-NLS-1$
        builder.add(txtEmail2, cc.xy(3, 9));

        return builder.getPanel();
    }

    private JPanel getRightPanel() {
        // Seventeen rows: separator at 1, the selection combo at 3 after a 4dlu gap, then seven
        // labelled address rows at odd rows 5 to 17, separated by 2dlu spacers.
        FormLayout layout = new FormLayout("right:pref,3dlu,fill:pref:grow", //$NON-NLS-1$
                "p,4dlu,p,2dlu,p,2dlu,p,2dlu,p,2dlu,p,2dlu,p,2dlu,p,2dlu,p"); //$NON-NLS-1$

        CellConstraints cc = new CellConstraints();
        I15dPanelBuilder2 builder = new I15dPanelBuilder2(layout, ShippingResourceHelper.getResourceMap());

        // Return address selection row
        builder.addI15dSeparator("preferences.returnLabel.returnAddressSeperator", //$NON-NLS-1$
                cc.xyw(1, 1, 3, CellConstraints.FILL, CellConstraints.TOP));
        // Placed in column 3 only, so the combo box lines up with the address fields below while
        // column 1 stays empty.
        builder.add(cbxAddressSelection, cc.xy(3, 3));

        // Address row
        builder.addI15dLabel("preferences.returnLabel.contact", cc.xy(1, 5)); //$NON-NLS-1$
        builder.add(txtName, cc.xy(3, 5));
        builder.addI15dLabel("preferences.returnLabel.company", cc.xy(1, 7)); //$NON-NLS-1$
        builder.add(txtCompany, cc.xy(3, 7));
        builder.addI15dLabel("preferences.returnLabel.address", cc.xy(1, 9)); //$NON-NLS-1$
        builder.add(txtAddressLine1, cc.xy(3, 9));
        builder.addI15dLabel("preferences.returnLabel.addressLine2", cc.xy(1, 11)); //$NON-NLS-1$
        builder.add(txtAddressLine2, cc.xy(3, 11));
        builder.addI15dLabel("preferences.returnLabel.city", cc.xy(1, 13)); //$NON-NLS-1$
        builder.add(txtCity, cc.xy(3, 13));
        builder.addI15dLabel("preferences.returnLabel.province", cc.xy(1, 15)); //$NON-NLS-1$
        builder.add(cbxProvince, cc.xy(3, 15));
        builder.addI15dLabel("preferences.returnLabel.postalCode", cc.xy(1, 17)); //$NON-NLS-1$
        builder.add(txtPostalCode, cc.xy(3, 17));

        return builder.getPanel();
    }

    @Override
    protected JComponent buildPreferencePanel() {
        // Initialize components
        initComponents();

        // Create the layout and build the panel
        FormLayout layout = new FormLayout("fill:pref:grow,14dlu,fill:pref:grow", "p,14dlu,p"); //$NON-NLS-1$ //$NON-NLS-2$
        CellConstraints cc = new CellConstraints();

        I15dPanelBuilder2 builder = new I15dPanelBuilder2(layout, ShippingResourceHelper.getResourceMap());
        builder.setDefaultDialogBorder();

        // First row.
        builder.add(chkPrintReturnLabel, cc.xy(1, 1, CellConstraints.LEFT, CellConstraints.DEFAULT));

        // Second row.
        builder.add(getLeftPanel(), cc.xy(1, 3, CellConstraints.FILL, CellConstraints.TOP));
        builder.add(getRightPanel(), cc.xy(3, 3, CellConstraints.FILL, CellConstraints.TOP));

        return builder.getPanel();
    }

    /**
     * Returns the help identifier for this editor. Used in the help system to
     * launch the correct page for this editor.
     * 
     * @return the help identifier.
     */
    public String getHelpIdentifier() {
        return "shipping.editors.returnlabeleditor"; //$NON-NLS-1$
    }

    /**
     * Give focus to the first input component for the preference panel.
     */
    public void SetFocusOnFirstInputComponent() {
        // Focus goes to the print check box, the first input in the layout; chkPrintReturnLabel is
        // null until buildPreferencePanel has run.
        chkPrintReturnLabel.grabFocus();
    }
}
