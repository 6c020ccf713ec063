/*
 * A wizard page where the user chooses how to process the imported addresses: save only, or save
 * and print in a chosen order. It can also launch a bulk edit of the address groups. The radio
 * buttons and order combo box are bound to a ProcessChoiceAdapter. updatePrintEnablement decides
 * whether printing is allowed from the operating mode and the product category, both when the page
 * is built and after each bulk edit. validateContents turns the current choice into an error text,
 * or null when the page is complete.
 */
package cpdt.desktop.shipping.view.adddressbulkshipment;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.uif.builder.I15dPanelBuilder2;

import cpdt.client.operating.mode.OperatingMode;
import cpdt.client.shipping.service.ShippingModeService;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.shipping.ShippingResourceHelper;
import cpdt.desktop.shipping.pmodel.address.ProcessChoiceAdapter;
import cpdt.desktop.shipping.pmodel.address.ShippingAddressGroupListModel;
import cpdt.desktop.shipping.pmodel.dr.BulkEditModel;
import cpdt.desktop.view.util.BDTComponentFactory;
import cpdt.domain.common.ProductCategory;
import cpdt.domain.dr.BulkOperationSaveOption;
import cpdt.domain.shipping.ShippingConst;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

import org.netbeans.spi.wizard.Wizard;
import org.netbeans.spi.wizard.WizardPage;
import org.netbeans.spi.wizard.WizardPanelNavResult;

public class AddressBulkEditPanel extends WizardPage {

    private static String id = "AddressBulkEditPanel";

    /**
     * Resolved once when the class loads and passed to the WizardPage constructor as the step
     * description.
     */
    private static String description = ShippingResourceHelper.getString("addressBulkShipmentWizard.bulkEdit.description");

    private ProcessChoiceAdapter processChoiceAdapter;

    private JLabel lblMessage;

    private JRadioButton rbtnSave;

    private JRadioButton rbtnPrint;

    private JComboBox cbxOrderBy;

    private JButton btnBulkEdit;

    public AddressBulkEditPanel(ProcessChoiceAdapter processChoiceAdapter) {
        super(id, description);
        this.processChoiceAdapter = processChoiceAdapter;
        // The components must exist before buildLayout places them.
        initializeComponents();
        buildLayout();
    }

    private void initializeComponents() {

        // message label
        lblMessage = new JLabel(ShippingResourceHelper.getString("addressBulkShipmentWizard.bulkEdit.bulkMessage"));

        // process addresses
        rbtnSave = BDTComponentFactory.createRadioButton("saveType", processChoiceAdapter,
                BulkOperationSaveOption.SAVE, "addressBulkShipmentWizard.bulkEdit.save",
                ShippingResourceHelper.getResourceMap());
        // Both buttons write to the same "saveType" property, each with its own value, so
        // selecting one stores SAVE or SAVE_AND_PRINT in the adapter.
        rbtnPrint = BDTComponentFactory.createRadioButton("saveType", processChoiceAdapter,
                BulkOperationSaveOption.SAVE_AND_PRINT, "addressBulkShipmentWizard.bulkEdit.print",
                ShippingResourceHelper.getResourceMap());
        // One listener serves both buttons and only toggles the order box.
        RadioButtonListener rbtnListener = new RadioButtonListener();
        rbtnSave.addActionListener(rbtnListener);
        rbtnPrint.addActionListener(rbtnListener);

        // order by
        cbxOrderBy = BDTComponentFactory.createComboBox("printOrder", processChoiceAdapter
                .getPrintOrderSelectionInList(),
                null);

        // set print if possible
        updatePrintEnablement(null);
        // The enablement check just before this may disable print; when it has not, print becomes
        // the default choice and its order box is enabled with it.
        if (rbtnPrint.isEnabled()) {
            rbtnPrint.setSelected(true);
            cbxOrderBy.setEnabled(true);
        }

        ShippingAddressGroupListModel addressGroupListModel = (ShippingAddressGroupListModel) BeanManager
                .getBean(BeanManager.BeanNames.shippingAddressGroupListModel);

        btnBulkEdit = new JButton(ShippingResourceHelper.getString("shippingImportWizard.processChooserPanel.bulkEdit"));
        // The listener keeps the group list model fetched from BeanManager and runs bulk edits on
        // it.
        btnBulkEdit.addActionListener(new BulkEditListener(addressGroupListModel));

    }

    /**
     * Updates the print component enablement with the specified newDRCategory.
     * 
     * @param newDRCategory
     *            the delivery receipt category
     */
    public void updatePrintEnablement(ProductCategory newDRCategory) {

        // is remote and offline ?
        boolean printRemoteOffline = ((OperatingMode.REMOTE.equals(BeanManager.getOperatingModeService()
                .getOperatingMode()))
                && !BeanManager.getOperatingModeService().isOnline());

        // A null category, as passed during construction, falls back to the shipping mode
        // service's default category.
        if (newDRCategory == null) {
            newDRCategory = ((ShippingModeService) BeanManager.getBean(BeanManager.BeanNames.shippingModeService))
                    .getDefaultShippingCategory();
        }

        // is SMB import ?
        boolean smbImport = ShippingConst.ONE_STEP_SHIPPING_CATEGORY.equals(newDRCategory);

        // Print is allowed only when the client is not in remote mode while offline and the
        // category is not the one-step shipping category; for example, remote and offline gives
        // false whatever the category.
        boolean enablePrint = !printRemoteOffline && !smbImport;
        // When print is not allowed, save is forced so that a disabled button never stays selected
        // and validation still sees a valid choice.
        if (!enablePrint) {
            rbtnPrint.setSelected(false);
            rbtnSave.setSelected(true);
        }
        rbtnPrint.setEnabled(enablePrint);
        // The order box is usable only when print is both allowed and selected.
        cbxOrderBy.setEnabled(enablePrint && rbtnPrint.isSelected());
    }

    private void buildLayout() {
        CellConstraints cc = new CellConstraints();
        // define layout
        FormLayout bottomLayout = new FormLayout("4dlu,pref,3dlu,right:pref,3dlu,fill:pref,2dlu,fill:pref:grow,4dlu",
                "4dlu,p,2dlu,p,2dlu,p,7dlu,p");

        // build panel fields
        I15dPanelBuilder2 builder = new I15dPanelBuilder2(bottomLayout, ShippingResourceHelper.getResourceMap(), this);
        builder.setBorder(Borders.DLU7_BORDER);
        // The message spans columns 2 to 8 on row 2. Save sits on row 4. Print, the order label
        // and the combo share row 6. The bulk edit button comes after a 7dlu gap on row 8.
        builder.add(lblMessage, cc.xywh(2, 2, 7, 1));
        builder.add(rbtnSave, cc.xywh(2, 4, 3, 1));
        builder.add(rbtnPrint, cc.xy(2, 6));
        builder.addI15dLabel("addressBulkShipmentWizard.bulkEdit.orderBy", cc.xy(4, 6));
        builder.add(cbxOrderBy, cc.xy(6, 6));

        builder.add(btnBulkEdit, cc.xy(2, 8));
    }

    public static String getDescription() {
        return description;
    }

    /**
     * These three navigation overrides only delegate to WizardPage.
     */
    @Override
    public WizardPanelNavResult allowBack(String stepName, Map settings, Wizard wizard) {
        return super.allowBack(stepName, settings, wizard);
    }

    @Override
    public WizardPanelNavResult allowFinish(String stepName, Map settings, Wizard wizard) {
        return super.allowFinish(stepName, settings, wizard);
    }

    @Override
    public WizardPanelNavResult allowNext(String stepName, Map settings, Wizard wizard) {
        return super.allowNext(stepName, settings, wizard);
    }

    private class RadioButtonListener implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            JRadioButton rbtn = (JRadioButton) e.getSource();
            // The source is compared by identity, so clicking save disables the order box and
            // clicking print enables it.
            boolean enable = rbtn == rbtnPrint;
            cbxOrderBy.setEnabled(enable);

        }

    }

    /**
     * {@inheritDoc}
     */
    protected String validateContents(Component component, Object event) {

        // The result starts as failed. It is cleared when save is selected, or when print is
        // selected and an order is chosen (index 0 or more). A return of null lets the wizard
        // continue.
        boolean validationFailed = true;

        if (rbtnSave.isSelected()) {
            validationFailed = false;
        } else if (rbtnPrint.isSelected() && cbxOrderBy.getSelectedIndex() >= 0) {
            validationFailed = false;
        } else if (rbtnPrint.isSelected() && cbxOrderBy.getSelectedIndex() < 0) {
            // Print without an order gets its own message instead of the generic one.
            return ShippingResourceHelper
                    .getString("addressBulkShipmentWizard.bulkEdit.validationMessage.selectOrder");
        }

        // Reached with the flag still set only when neither option is selected.
        return (validationFailed) ? ShippingResourceHelper
                .getString("addressBulkShipmentWizard.bulkEdit.validationMessage.selectOption") : null;
    }

    private class BulkEditListener implements ActionListener {

        private final ShippingAddressGroupListModel addressGroupListModel;

        public BulkEditListener(ShippingAddressGroupListModel addressGroupListModel) {
            this.addressGroupListModel = addressGroupListModel;
        }

        /**
         * {@inheritDoc}
         */
        public void actionPerformed(ActionEvent e) {
            // After the bulk edit, the model's category is checked again; if the edit chose the
            // one-step category, print is disabled and save is forced.
            BulkEditModel model = addressGroupListModel.bulkEdit();
            updatePrintEnablement(model.getCategory());
        }
    };

}
