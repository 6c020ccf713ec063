/*
 * Modal dialog for editing one customs goods entry: text fields and combo boxes are bound by
 * property path to a CustomsDetailEditAdapter, and laid out as a detail grid above a row with
 * quantity, unit of measure and the update and cancel buttons. setDrEditAdapter and then setModel
 * must be called before the dialog content is built, because initComponents and buildContent read
 * cdEditModel and the adapter captures drEditAdapter when it is created. The update button
 * validates through the adapter and closes only when no messages come back. After the modal dialog
 * closes, the caller reads hasBeenCancelled to tell an applied edit from a cancelled one.
 */
package cpdt.desktop.shipping.view.workarea.dr;

import com.jgoodies.binding.beans.BeanAdapter;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.uif.application.ResourceMap;
import com.jgoodies.uif.builder.I15dPanelBuilder2;

import cpdt.desktop.global.BeanManager;
import cpdt.desktop.notification.MessageDialog;
import cpdt.desktop.preference.general.GeneralPreferenceHelper;
import cpdt.desktop.shipping.ShippingResourceHelper;
import cpdt.desktop.shipping.pmodel.dr.CustomsDetailEditAdapter;
import cpdt.desktop.shipping.pmodel.dr.CustomsDetailModel;
import cpdt.desktop.shipping.pmodel.dr.ShippingDREditAdapter;
import cpdt.desktop.shipping.view.util.BDTShippingComponentFactory;
import cpdt.desktop.util.Editor;
import cpdt.desktop.util.ResettableValidationResultModel;
import cpdt.desktop.util.UnitType;
import cpdt.desktop.view.renderers.CountryCodeComboRenderer;
import cpdt.desktop.view.renderers.CustomsUnitOfMeasureRenderer;
import cpdt.desktop.view.renderers.InternationalizedDescriptionComboBoxRenderer;
import cpdt.desktop.view.util.BDTAbstractDialog;
import cpdt.desktop.view.util.BDTComponentFactory;
import cpdt.desktop.view.util.HSTariffCodeDocumentFilter;
import cpdt.desktop.view.util.IconFeedbackPanel;
import cpdt.desktop.view.util.MandatoryFieldHighlighter;
import cpdt.desktop.view.util.ViewUtils;
import cpdt.domain.common.Message;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The dialog that permits a user to edit information pertaining to Customs. 
 *
 */
public class CustomsDetailDialog extends BDTAbstractDialog implements Editor<CustomsDetailModel> {

	private JTextField txtItemPartSkuNum; 
	private JTextField txtHsTarifCode;
	private JTextField txtDescription;
	private JTextField txtUnitWeight;
	private JTextField txtCustomsValue;
	private JComboBox cbxCountry;
	private JComboBox cbxProvince;
	private JTextField txtQuantity;
	private JComboBox cbxUnitOfMeasure;
	
	private JButton btnSearch;
	private JButton btnUpdateShipList;
	
	private CustomsDetailEditAdapter cdEditModel;
	
	/**
	 * Starts true; the update button listener sets it to false and CancelAction sets it back to
	 * true, so hasBeenCancelled reports the last of those actions.
	 */
	private boolean isCancelled = true;
	
	private ResettableValidationResultModel validationResultModel = null;
	private IconFeedbackPanel feedBackPanel;
	private ShippingDREditAdapter drEditAdapter;
	private Action cancelAction = null;

	/**
	 * Creates the dialog.
	 */
	public CustomsDetailDialog(){
		// Parented to the application's main frame, with the title taken from the shipping
		// resource bundle.
		super(ViewUtils.getMainFrame(), 
		      ShippingResourceHelper.getString("drPanel.customs.goods.title")); //$NON-NLS-1$
		// Modal, so the code that shows the dialog blocks until close and can then query
		// hasBeenCancelled.
		setModal(true);
	}
	
	@Override
	protected JComponent buildContent(){
		// Components must exist before the builders below add them, and both steps dereference
		// cdEditModel, so setModel has to have run first.
		initComponents();
		initEventHandling();
		
		CellConstraints cc = new CellConstraints();
		
		//Add the bottom panel containing the menu buttons
		FormLayout bottomLayout =  new FormLayout("right:pref,2dlu, right:pref, 2dlu, right:pref, 1dlu, pref:grow(0.1), 2dlu, right:pref, 3dlu, right:pref", //$NON-NLS-1$
				                                  "pref");
		// Odd columns hold content and even columns are gaps: label 1, quantity 3, unit label 5,
		// unit combo 7 (the only growing column), update button 9, cancel button 11.
		I15dPanelBuilder2 bottomBuilder = new I15dPanelBuilder2(bottomLayout, ShippingResourceHelper.getResourceMap(), new JPanel());
		bottomBuilder.addI15dLabel("drPanel.customs.goods.numberOfUnits", cc.xy(1, 1)); //$NON-NLS-1$
		bottomBuilder.add(txtQuantity, cc.xy(3, 1));
		
		bottomBuilder.addI15dLabel("drPanel.customs.goods.unitOfMeasure", cc.xy(5, 1)); //$NON-NLS-1$
		bottomBuilder.add(cbxUnitOfMeasure, cc.xy(7, 1));
		bottomBuilder.add(btnUpdateShipList, cc.xy(9, 1));
		bottomBuilder.add(createCancelButton(), cc.xy(11,1));
		
		//Add the detail panel
		FormLayout detailLayout =  new FormLayout("right:pref,3dlu,fill:pref,3dlu,right:pref,3dlu,fill:pref,3dlu,default", //$NON-NLS-1$
		                                          "p,2dlu,p,2dlu,p,2dlu,p"); //$NON-NLS-1$
		// Nine columns by seven rows; only odd rows hold widgets, and even rows are 2dlu spacers.
		I15dPanelBuilder2 detailBuilder = new I15dPanelBuilder2(detailLayout, getResourceMap(), new JPanel());
		detailBuilder.addI15dLabel("drPanel.customs.goods.itemPartSku", cc.xy(1, 1)); //$NON-NLS-1$
		detailBuilder.add(txtItemPartSkuNum, cc.xy(3, 1));
		detailBuilder.addI15dLabel("drPanel.customs.goods.hsTarifCode", cc.xy(5,1)); //$NON-NLS-1$
		detailBuilder.add(txtHsTarifCode, cc.xy(7, 1));
		detailBuilder.add(btnSearch, cc.xy(9, 1));
		
		detailBuilder.addI15dLabel("drPanel.customs.goods.description", cc.xy(1, 3)); //$NON-NLS-1$
		// Spans columns 3 to 9, so the description runs under the SKU field, the tariff field and
		// the search button.
		detailBuilder.add(txtDescription, cc.xywh(3, 3, 7, 1));
		
		// The label is built from a metric and an imperial resource string, matching the
		// unit-aware weight field created with UnitType.KG.
		JLabel lblWeight = BDTShippingComponentFactory.createLabelForUnits(ShippingResourceHelper.getString("drPanel.customs.goods.unitWeight.metric"), ShippingResourceHelper.getString("drPanel.customs.goods.unitWeight.imperial")); //$NON-NLS-1$ //$NON-NLS-2$
		detailBuilder.add(lblWeight, cc.xy(1, 5));
		detailBuilder.add(txtUnitWeight, cc.xy(3, 5));
		detailBuilder.addI15dLabel("drPanel.customs.goods.customsValuePerUnit", cc.xy(5, 5)); //$NON-NLS-1$
		detailBuilder.add(txtCustomsValue, cc.xy(7, 5));
		// Label placed in column 9, right of the per-unit customs value field.
		detailBuilder.addI15dLabel("drPanel.customs.goods.cad", cc.xy(9, 5)); //$NON-NLS-1$
		
		detailBuilder.addI15dLabel("drPanel.customs.goods.country", cc.xy(1, 7)); //$NON-NLS-1$
		detailBuilder.add(cbxCountry, cc.xy(3, 7));
		detailBuilder.addI15dLabel("drPanel.customs.goods.province", cc.xy(5, 7)); //$NON-NLS-1$
		// Spans columns 7 to 9 so the province combo lines up with the description's right edge.
		detailBuilder.add(cbxProvince, cc.xywh(7, 7, 3, 1));
		
		//Put the detail panel and the bottom one together into the outer panel
		FormLayout outsideLayout = new FormLayout("p", //$NON-NLS-1$
                                                  "p,7dlu,p");
		I15dPanelBuilder2 outsideBuilder = new I15dPanelBuilder2(outsideLayout, getResourceMap(), new JPanel());
		outsideBuilder.add(detailBuilder.getPanel(), cc.xy(1, 1));
		// The bottom row fills horizontally and sticks to the bottom of its cell under the 7dlu
		// gap.
		outsideBuilder.add(bottomBuilder.getPanel(), cc.xywh(1, 3, 1, 1, CellConstraints.FILL, CellConstraints.BOTTOM));

        JPanel panel = outsideBuilder.getPanel();
        
        MandatoryFieldHighlighter mandatoryFieldHighlighter = new MandatoryFieldHighlighter(panel);

        // The highlighter listens to the adapter's set of missing mandatory property names and
        // marks the matching fields in the panel.
        BeanAdapter.SimplePropertyAdapter missingMandatoryPropsVM = cdEditModel.getValueModel("missingMandatoryProperties");  //$NON-NLS-1$
        missingMandatoryPropsVM.addValueChangeListener(mandatoryFieldHighlighter);
        // Unchecked cast: the property value is taken to be a Set of property-name strings.
        Set<String> missingMandatoryProps = (Set<String>)missingMandatoryPropsVM.getValue();
        
        // The listener reacts only to later changes, so the current state is painted once here.
        mandatoryFieldHighlighter.updateView(missingMandatoryProps);
		
		// Overlays validation icons from the adapter's result model on the form, then wraps it in
		// an undecorated scroll pane.
		feedBackPanel = new IconFeedbackPanel(cdEditModel.getValidationResultModel(), panel);
		return ViewUtils.putInUndecoratedScrollPane(feedBackPanel);
	}
	
	private void initComponents(){
		//Button listeners
		ApplyButtonListener applyListener = new ApplyButtonListener();
		
		//Update shipment list button
		btnUpdateShipList = BDTComponentFactory.createButton("updateCustomsList", applyListener, ShippingResourceHelper.getResourceMap()); //$NON-NLS-1$ //$NON-NLS-2$
		// The search button is driven by the action the adapter exposes under the name
		// searchHsCode.
		btnSearch = BDTComponentFactory.createActionButton("searchHsCode", cdEditModel); //$NON-NLS-1$
		
		//Details components
		txtItemPartSkuNum = BDTComponentFactory.createTextField("specification.sku", cdEditModel, 15); //$NON-NLS-1$
		txtItemPartSkuNum.setPreferredSize(new Dimension(200, 22));
		
		// The document filter limits what can be typed into the tariff code field.
		txtHsTarifCode = BDTComponentFactory.createTextField("specification.hsTarifCode", cdEditModel, new HSTariffCodeDocumentFilter()); //$NON-NLS-1$
		txtHsTarifCode.setPreferredSize(new Dimension(90,22));
		txtHsTarifCode.setToolTipText(ShippingResourceHelper.getString("customsdetail.hsTariffCodeToolTip")); //$NON-NLS-1$
		
		txtDescription = BDTComponentFactory.createTextField("specification.description", cdEditModel, 45); //$NON-NLS-1$
		txtDescription.setToolTipText(ShippingResourceHelper.getString("customsdetail.customsDescriptionToolTip")); //$NON-NLS-1$
		
		//Unit weight
		txtUnitWeight = BDTShippingComponentFactory.createNumericField("specification.unitWeight", cdEditModel, UnitType.KG, 3, 3); //$NON-NLS-1$

		//Customs value
		txtCustomsValue = BDTComponentFactory.createNumericField("specification.customsValue", cdEditModel, 5, 2); //$NON-NLS-1$
		txtCustomsValue.setPreferredSize(new Dimension(80, 22));
		txtCustomsValue.setToolTipText(ShippingResourceHelper.getString("customsdetail.customsValuePerUnitToolTip")); //$NON-NLS-1$
		
		//Country
		cbxCountry = BDTComponentFactory.createComboBox("specification.countryOfOrigin", cdEditModel.getCountrySelectionInList(), new CountryCodeComboRenderer()); //$NON-NLS-1$

		//Region
		cbxProvince = BDTComponentFactory.createComboBox("specification.provinceOfOrigin", cdEditModel.getRegionSelectionInList(), new InternationalizedDescriptionComboBoxRenderer()); //$NON-NLS-1$
		
		//Unit of measure
		cbxUnitOfMeasure = BDTComponentFactory.createComboBox("specification.customsUnitOfMeasure", cdEditModel.getCustomUnitOfMeasureSelectionInList(), new CustomsUnitOfMeasureRenderer()); //$NON-NLS-1$
		
		//Number of units
		txtQuantity = BDTComponentFactory.createNumericIntField("quantity", cdEditModel, 4, null, false, false); //$NON-NLS-1$
		
		// Minimum widths keep the country and province combos from collapsing when the layout
		// shrinks.
		Dimension cbxDim = new Dimension(100,22);
		cbxCountry.setMinimumSize(cbxDim);
		cbxProvince.setMinimumSize(cbxDim);
		
		Dimension boxDim = new Dimension(80,22);
		txtUnitWeight.setPreferredSize(boxDim);
		
		txtQuantity.setPreferredSize(new Dimension(40,22));
	}

	public boolean hasBeenCancelled() {
		return isCancelled;
	}

	/**
	 * The adapter is created only on the first call and keeps the drEditAdapter set at that
	 * moment; later calls swap the bean so the bindings made in initComponents follow the new
	 * model.
	 */
	public void setModel(CustomsDetailModel model) {
		if(cdEditModel == null){
			cdEditModel = new CustomsDetailEditAdapter(model, drEditAdapter);
		}
		cdEditModel.setBean(model);
	}
	
	/**
	 * Sets up the event-handling components in the dialog.
	 */
	private void initEventHandling(){
		//Enable the province combobox according to the provinceEnabled property.
		ViewUtils.addBooleanPropControlEnabler(cbxProvince, cdEditModel, "provinceEnabled", true); //$NON-NLS-1$
	}
	
	/**
	 * Lazily creates a single CancelAction and returns the same instance on every later call.
	 */
	public Action getCancelAction() {
        if (cancelAction == null) {
            cancelAction = new CancelAction();
        }
        return cancelAction;
    }

    // Action Implemenations ***********************************************
    private final class CancelAction extends AbstractAction {

        private CancelAction() {
            super(getString("dialog.options.Cancel")); //$NON-NLS-1$
        }
        public void actionPerformed(ActionEvent e) {
        	// Marks the dialog cancelled before closing so the caller discards the edit.
        	isCancelled = true;
            close();
        }
    }

	
	private final class ApplyButtonListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// Set before validation, so a failed apply still leaves the flag false while the
			// dialog stays open.
			isCancelled = false;

			// An empty list means the entry is valid; any message keeps the dialog open.
			List<Message>messages = cdEditModel.validateEntry();
			//Only close if no errors generated.
			if (messages.size() > 0) {
				// Pushes the messages into the adapter's validation result model so the feedback
				// icons in the form show them.
				cdEditModel.validate(messages);
				
				// The pop-up error dialog appears only when the general preference for error
				// messages is on; the icons show regardless.
				if (GeneralPreferenceHelper.isDisplayErrorMessages()) {
			        MessageDialog dialog = BeanManager.getMessageDialog();
			        String baseTitle = ShippingResourceHelper.getString("dialog.validation.title"); //$NON-NLS-1$
			        String localizedMessage = dialog.getLocalizedMessagesAsString(baseTitle, messages);
			        dialog.showLocalizedError(e, localizedMessage);					
				}

			} else {
				// Reached only when validateEntry returned no messages.
				close();
			}		
		}
	}
	
	/**
	 * Shared shipping resource map, used for the localized labels of the detail and outer panel
	 * builders.
	 */
	public ResourceMap getResourceMap() {
		return ShippingResourceHelper.getResourceMap();
		
	}
	
	/**
	 * Shows the validation messages as an error and resets the validation result model.
	 */
	private class ValidationResultHandler implements PropertyChangeListener {

		public void propertyChange (PropertyChangeEvent evt) {
			    BeanManager.getMessageDialog().showLocalizedError(
			    		evt, 
			    		validationResultModel.getResult().getMessagesText()	);
			validationResultModel.reset ();
		}
	}
	
	/**
	 * Key for the help topic linked to this dialog.
	 */
	public String getHelpIdentifier() {
		return "dialogs.customsdetail"; //$NON-NLS-1$
	}


	/**
	 * @return the drEditAdapter
	 */
	public ShippingDREditAdapter getDrEditAdapter() {
		return drEditAdapter;
	}


	/**
	 * @param drEditAdapter the drEditAdapter to set
	 */
	public void setDrEditAdapter(ShippingDREditAdapter drEditAdapter) {
		// Stored only; setModel reads it when it first creates the edit adapter, so it must be set
		// before that call.
		this.drEditAdapter = drEditAdapter;
	}
}
