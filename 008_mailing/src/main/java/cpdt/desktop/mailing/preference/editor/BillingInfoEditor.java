/*
 * Builds the billing preference page: four dropdowns (contract, payer customer, payment method,
 * outlet) and a pickup check box, all created from the MailingPreferenceAdapter and laid out in a
 * two-column form. buildPreferencePanel is the entry point. It first calls initComponents to
 * create the fields and then places them, so the fields stay null until it has run.
 * SetFocusOnFirstInputComponent depends on that order because it uses contractDd.
 */
package cpdt.desktop.mailing.preference.editor;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.uif.builder.I15dPanelBuilder2;

import cpdt.desktop.mailing.MailingResourceHelper;
import cpdt.desktop.mailing.preference.MailingPreferenceAdapter;
import cpdt.desktop.preference.AbstractPreferenceEditor;
import cpdt.desktop.view.renderers.ContractComboBoxRenderer;
import cpdt.desktop.view.renderers.OutletListCellRenderer;
import cpdt.desktop.view.renderers.PaymentMethodIdComboRenderer;
import cpdt.desktop.view.renderers.ToStringListCellRenderer;
import cpdt.desktop.view.util.BDTComponentFactory;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Class for editing BillingInfo Preferences.
 *
 *  List of Fields in this panel :
 *  Contract Drop Down
 *  Payer CustomerId Drop Down
 *  Method of Payment Drop Down
 *  Deposit Location Drop down
 *  Pickup checkbox
 */
public class BillingInfoEditor extends AbstractPreferenceEditor<MailingPreferenceAdapter> {

    private JComboBox contractDd;
    private JComboBox paidByCustomerDd;
    private JComboBox methodOfPaymentDd;
    private JComboBox outletDd;
    private JCheckBox chkPickupFlag;

    /**
     * A single CellConstraints instance is shared by every add call, including those on the nested
     * pickup builder. Each xy call sets it up for the cell being added.
     */
    private CellConstraints cc = new CellConstraints();
    /**
     * Default help topic key, returned by getHelpIdentifier until setHelpIdentifier replaces it.
     */
    private String helpIdentifier = "mailing.editors.billinginfopreference";

    public BillingInfoEditor(MailingPreferenceAdapter preferenceAdapter) {
        // The title is read from the adapter's resource map before the adapter reaches the
        // superclass, so a null adapter fails here with a NullPointerException.
        super(
                preferenceAdapter.
                getResourceMap().
                getString("preferences.billingInfo.title"), preferenceAdapter);
    }

    private void initComponents() {
        contractDd = BDTComponentFactory.createComboBox(
                "billingInfo.contractNumber",
                getAdapter().
                getContractIdSelectionInList(),
                new ContractComboBoxRenderer());
        paidByCustomerDd = BDTComponentFactory.createComboBox(
                "billingInfo.paidByCustomerNumber",
                getAdapter().
                getPayerCustomerIdSelectionInList(),
                new ToStringListCellRenderer());
        methodOfPaymentDd = BDTComponentFactory.createComboBox(
                "billingInfo.methodOfPayment",
                getAdapter().
                getMOPSelectionInList(),
                new PaymentMethodIdComboRenderer());
        outletDd = BDTComponentFactory.createComboBox(
                "billingInfo.outlet",
                getAdapter().
                getOutletSelectionInList(),
                new OutletListCellRenderer());
        // The third argument is null here. The pickup text is added as a separate label beside the
        // box in buildPreferencePanel.
        chkPickupFlag = BDTComponentFactory.createCheckBox(
                "billingInfo.pickup", getAdapter(), null,
                MailingResourceHelper.getResourceMap());

    }

    protected JComponent buildPreferencePanel() {
        // Components are created on every build, so building the panel again replaces the fields
        // with new instances.
        initComponents();

        // create the layout
        FormLayout layout = new FormLayout(
                "right:pref, 3dlu, max(80dlu;pref)",
                "pref, 4dlu, pref, 4dlu, pref, 4dlu, pref, 4dlu, pref");
        // Labels are right-aligned in column 1, followed by a 3dlu gap, with fields in column 3 at
        // least 80dlu wide. The nine rows alternate content and 4dlu gaps, so content goes in rows
        // 1, 3, 5, 7 and 9.
        I15dPanelBuilder2 builder = new I15dPanelBuilder2(layout,
                getAdapter().getResourceMap());
        builder.setDefaultDialogBorder();

        builder.addI15dLabel("preferences.billingInfo.contract", cc.xy(1, 1));
        builder.add(contractDd, cc.xy(3, 1));
        builder.addI15dLabel("preferences.billingInfo.paidByCustNumber",
                cc.xy(1, 3));
        builder.add(paidByCustomerDd, cc.xy(3, 3));
        builder.addI15dLabel("preferences.billingInfo.methodOfPayment",
                cc.xy(1, 5));
        builder.add(methodOfPaymentDd, cc.xy(3, 5));
        builder.addI15dLabel("preferences.billingInfo.defaultDepositLocation",
                             cc.xy(1, 7));
        builder.add(outletDd, cc.xy(3, 7));

        // The check box and its label sit in a nested panel placed in column 3. This lines the box
        // up under the dropdowns with its text to the right, instead of putting the text in the
        // label column.
        FormLayout pickupLayout = new FormLayout("f:p, 2dlu, p",
                                                 "fill:pref:grow");
        I15dPanelBuilder2 pickupBuilder = new I15dPanelBuilder2(pickupLayout,
                MailingResourceHelper.getResourceMap(), new JPanel());
        pickupBuilder.add(chkPickupFlag, cc.xy(1, 1));
        pickupBuilder.addI15dLabel("preferences.billingInfo.pickup", cc.xy(3, 1));
        builder.add(pickupBuilder.getPanel(), cc.xy(3, 9));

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
        // Throws a NullPointerException if called before buildPreferencePanel has created the
        // combo box.
        contractDd.grabFocus();
    }

}
