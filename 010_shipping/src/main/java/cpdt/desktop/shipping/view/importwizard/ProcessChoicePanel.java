/*
 * Provides the import-wizard page where the user chooses to save or to print the imported
 * requests, picks a print order, and can open a bulk-edit dialog whose result is applied to the
 * shared DeliveryRequestImportSpec. Printing is allowed only when the client is not in remote mode
 * while offline and the import category is not the one-step shipping category.
 * updatePrintEnablement recomputes this at construction and after each accepted bulk edit.
 * Validation requires a chosen action and rejects printing by client ID when the recorded file
 * name ends in .xml.
 */
package cpdt.desktop.shipping.view.importwizard;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.uif.builder.I15dPanelBuilder2;

import cpdt.client.operating.mode.OperatingMode;
import cpdt.client.shipping.service.DeliveryRequestImportSpec;
import cpdt.client.shipping.service.ShippingModeService;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.shipping.ShippingResourceHelper;
import cpdt.desktop.shipping.pmodel.dr.BulkEditModel;
import cpdt.desktop.shipping.view.bulkedit.BulkEditDialog;
import cpdt.domain.common.ProductCategory;
import cpdt.domain.dr.BulkOperationPrintOrder;
import cpdt.domain.shipping.ShippingConst;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JRadioButton;

import org.netbeans.spi.wizard.WizardPage;

public class ProcessChoicePanel extends WizardPage {
    
    public static String ID          = "ProcessChoicePanel";                  // NOI18N
    public static String DESCRIPTION = ShippingResourceHelper.getString("shippingImportWizard.processChooserPanel.description");
    
    /**
     * Names given to the controls; the wizard records each named control's value under its name,
     * so these strings double as settings keys.
     */
    public static final String IS_SAVE = "isSave";
    public static final String IS_PRINT = "isPrint";
    public static final String ORDER_BY = "orderBy";
    
    private JRadioButton rbtnSave;
    private JRadioButton rbtnPrint;
    private ButtonGroup  rbtnGroup;
    
    private JComboBox cbxOrderBy;
    
    private JButton btnBulkEdit;
    
    // Constructors ///////////////////////////////////////////////////////////////
    
    public ProcessChoicePanel() {
        super(ID, DESCRIPTION);
        initializeComponents();
        buildLayout();
    }
    
    // Initialization /////////////////////////////////////////////////////////////
    
    private void initializeComponents() {
        final RadioButtonListener rbtnListener = new RadioButtonListener();
        
        rbtnSave = new JRadioButton();
        rbtnSave.setText(ShippingResourceHelper.getString("shippingImportWizard.processChooserPanel.save"));
        rbtnSave.setName(IS_SAVE);
        rbtnSave.addActionListener(rbtnListener);
        
        rbtnPrint = new JRadioButton();
        rbtnPrint.setText(ShippingResourceHelper.getString("shippingImportWizard.processChooserPanel.print"));
        rbtnPrint.setName(IS_PRINT);
        rbtnPrint.addActionListener(rbtnListener);
        // Save is preselected, so the group starts with a selection and updatePrintEnablement
        // starts the order-by box disabled.
        rbtnSave.setSelected(true);
        
        rbtnGroup = new ButtonGroup();
        rbtnGroup.add(rbtnSave);
        rbtnGroup.add(rbtnPrint);
        
        // The items are PrintOrderWrappers; DefaultComboBoxModel selects the first one, original
        // order, at the start.
        cbxOrderBy = new JComboBox<PrintOrderWrapper>(getOrderByComboboxModel());
        cbxOrderBy.setName(ORDER_BY);
        cbxOrderBy.setRenderer(new PrintOrderListCellRenderer());
        
        btnBulkEdit = new JButton(ShippingResourceHelper.getString("shippingImportWizard.processChooserPanel.bulkEdit"));
        btnBulkEdit.addActionListener(new BulkEditListener());

        // Set the enablement of the "print" fields 
        // based on the state of the import spec
        updatePrintEnablement();
    }

    /**
     * This method is updates the "print" component enablement as it depends
     * on the current operating mode.
     * 
     * Also, if the import is a shipping made easy import, then we do not want to
     * make printing posssible.
     * 
     * Normally, the enablement would be appropriate at construction; however, the
     * importSpec may have changed since then via the Bulk Edit feature.
     */
    public void updatePrintEnablement() {
        // Remote mode while offline disables printing; local mode, or remote mode while online,
        // leaves it allowed.
        boolean printRemoteOffline = false;
        
        // Determine if the "Print" radio button needs to be disabled
        if (OperatingMode.REMOTE.equals(BeanManager.getOperatingModeService().getOperatingMode()) &&
                (!BeanManager.getOperatingModeService().isOnline())) {
            printRemoteOffline = true;
        }
        
        DeliveryRequestImportSpec spec = (DeliveryRequestImportSpec) this.getWizardData("importSpec");
        boolean smbImport = false; 
        
        // With no spec available yet, the service's default shipping category stands in for the
        // spec's category.
        if (spec == null) {
            // No import spec yet; fall back to the default shipping category
            ShippingModeService shippingModeService = (ShippingModeService) BeanManager.getBean(BeanManager.BeanNames.shippingModeService);
            ProductCategory newDRCategory = shippingModeService.getDefaultShippingCategory();
            smbImport = ShippingConst.ONE_STEP_SHIPPING_CATEGORY.equals(newDRCategory);
        } else {
            // After a bulk edit the category comes from the spec, so choosing the one-step
            // category in the dialog turns printing off.
            smbImport = ShippingConst.ONE_STEP_SHIPPING_CATEGORY.equals(spec.getCategory());
        }
        
        // Example: remote and online with a category other than one-step gives true; remote and
        // offline, or the one-step category, gives false.
        final boolean enablePrint = !printRemoteOffline && !smbImport;
        // Uncheck the print option; Check the save option if print is disabled
        if (!enablePrint) {
            // Forces the choice back to Save when printing is not allowed, so an earlier Print
            // selection cannot remain in place.
            rbtnPrint.setSelected(false);
            rbtnSave.setSelected(true);
        }
        rbtnPrint.setEnabled(enablePrint);
        // The order-by box is usable only when Print is both allowed and selected;
        // RadioButtonListener keeps it in step after that.
        cbxOrderBy.setEnabled(enablePrint && rbtnPrint.isSelected());
    }
    
    private void buildLayout() {
        CellConstraints cc = new CellConstraints();
        FormLayout bottomLayout = new FormLayout("pref,3dlu,right:pref,3dlu,fill:pref",
                "p,2dlu,p,7dlu,p");
        
        I15dPanelBuilder2 builder = new I15dPanelBuilder2(bottomLayout, ShippingResourceHelper.getResourceMap(), this);
        builder.setBorder(Borders.DLU7_BORDER);
        
        // Save spans the first three columns; Print, the order-by label and the combo box share
        // row 3, so the order-by controls sit beside Print.
        builder.add(rbtnSave, cc.xywh(1, 1, 3, 1));
        builder.add(rbtnPrint, cc.xy(1, 3));
        builder.addI15dLabel("shippingImportWizard.processChooserPanel.orderBy", cc.xy(3, 3));
        builder.add(cbxOrderBy, cc.xy(5, 3));
        builder.add(btnBulkEdit, cc.xy(1, 5));
    }
    
    // Getters and Setters ////////////////////////////////////////////////////////
    
    /**
     * Returns the user-consumable description of this panel.
     * 
     * @return the user-consumable description of this panel
     */
    public static String getDescription() {
        return DESCRIPTION;
    }
    
    // Overrides //////////////////////////////////////////////////////////////////
    
    protected String validateContents(Component component, Object event) {
        String validationMessage = null;
        // Checked first, so the XML rule is evaluated only once an action is selected.
        if (rbtnGroup.getSelection() == null) {
            validationMessage = ShippingResourceHelper
                    .getString("shippingImportWizard.processChooserPanel.validationMessage");

        }
        else if (!this.validateXmlSelection()) {
            validationMessage = ShippingResourceHelper
                    .getString("shippingImportWizard.processChooserPanel.xmlValidationMessage");
        }
        
        return validationMessage;
    }

    /**
     * Ensures that printing ordered by client ID is not chosen when the
     * selected file has an .XML extension.
     *
     * @return true if selection is adequate, false otherwise
     */
    
    private boolean validateXmlSelection() {
        boolean valid = true;
        PrintOrderWrapper selectedWrapper = (PrintOrderWrapper) cbxOrderBy.getSelectedItem();
        // Only the combination of Print with client-ID order is restricted, and any other choice
        // passes.
        if ((selectedWrapper != null) && this.rbtnPrint.isSelected() && BulkOperationPrintOrder.CLIENT_ID.equals(selectedWrapper.getPrintOrder())) {
            // Reads the path that FileChooserPanel copies into its hidden field, recorded under
            // that field's name.
            String fileName = (String) this.getWizardData("selectedFileName");
            // Example: "orders.Xml" gives ext ".XML" after upper-casing, so it is invalid.
            // "orders.csv", a name with no dot (dot = -1) and a null name all stay valid.
            int dot = (fileName == null) ? -1 : fileName.lastIndexOf('.');
            if (dot > -1) {
                String ext = fileName.substring(dot).toUpperCase();
                valid = !(".XML".equals(ext));
            }
        }        
        return valid;
    }
        
    // Inner Classes //////////////////////////////////////////////////////////////
    
    private class RadioButtonListener implements ActionListener {

        public void actionPerformed(ActionEvent evt) {

            JRadioButton rbtn = (JRadioButton) evt.getSource();
            // Any radio action enables the combo box only when its source is Print, so choosing
            // Save disables it again.
            boolean enable = rbtn == ProcessChoicePanel.this.rbtnPrint;
            ProcessChoicePanel.this.cbxOrderBy.setEnabled(enable);

        }

    }
    
    private class BulkEditListener implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            final BulkEditDialog beDialog = new BulkEditDialog();

            final DeliveryRequestImportSpec spec = (DeliveryRequestImportSpec) getWizardData("importSpec");

            BulkEditModel beModel;
            // The first bulk edit starts from a new model built with four true flags and print
            // prompting off. Later edits start from the last accepted model, so earlier edits
            // appear again.
            if (bulkEditModel == null) {
                beModel = new BulkEditModel(true,true,true,true);
                beModel.setGlobalPromptForPrint(false);
            }
            else
                beModel = new BulkEditModel(bulkEditModel);
            beDialog.setModel(beModel);

            beModel.initModels();

            beDialog.open();
            boolean cancelled = beDialog.hasBeenCancelled();

            // A cancelled dialog leaves bulkEditModel and the spec unchanged; only an accepted
            // edit is kept and applied.
            if (!cancelled) {
            	bulkEditModel = beModel;

                // Copies the domestic, US and international templates and the category onto the
                // shared spec.
                spec.setDomesticBulkEditTemplate(beModel.getDomesticTemplate());
                spec.setUsBulkEditTemplate(beModel.getUsaTemplate());
                spec.setInternationalBulkEditTemplate(beModel.getIntlTemplate());
                spec.setCategory(bulkEditModel.getCategory());

                // Update the enablement of the "print" fields b/c spec has changed above
                updatePrintEnablement();
            }
        }

    }
    
    /**
     * Last bulk-edit model the user accepted; it stays null until the first accepted edit and is
     * the starting point for the next one.
     */
    private BulkEditModel bulkEditModel;

	private DefaultComboBoxModel getOrderByComboboxModel() {

		String clientIdLabel = ShippingResourceHelper.getString("enums.printOrder.clientId");
		PrintOrderWrapper clientIdWrapper = new PrintOrderWrapper(BulkOperationPrintOrder.CLIENT_ID,
				clientIdLabel);

		String countryLabel = ShippingResourceHelper.getString("enums.printOrder.country");
		PrintOrderWrapper countryWrapper = new PrintOrderWrapper(BulkOperationPrintOrder.COUNTRY,
				countryLabel);
		
		String nameLabel = ShippingResourceHelper.getString("enums.printOrder.name");
		PrintOrderWrapper nameWrapper = new PrintOrderWrapper(BulkOperationPrintOrder.NAME,
				nameLabel);
		
		String orderIdLabel = ShippingResourceHelper.getString("enums.printOrder.customerReference1");
		PrintOrderWrapper orderItemIdWrapper = new PrintOrderWrapper(BulkOperationPrintOrder.CUSTOMER_REFERENCE_1,
				orderIdLabel);
		
		String originalLabel = ShippingResourceHelper.getString("enums.printOrder.originalOrder");
		PrintOrderWrapper originalWrapper = new PrintOrderWrapper(BulkOperationPrintOrder.ORIGINAL_ORDER,
				originalLabel);
		
		String postalCodeLabel = ShippingResourceHelper.getString("enums.printOrder.postalZipCode");
		PrintOrderWrapper postalZipWrapper = new PrintOrderWrapper(BulkOperationPrintOrder.POSTAL_ZIP_CODE,
				postalCodeLabel);
		
		// The wrappers are listed in display order rather than in the order they were built, with
		// original order first.
		PrintOrderWrapper[] orderByValues = {originalWrapper, clientIdWrapper, countryWrapper,
											 nameWrapper, orderItemIdWrapper, postalZipWrapper};
		
		return new DefaultComboBoxModel(orderByValues);
	}
    
    
}
