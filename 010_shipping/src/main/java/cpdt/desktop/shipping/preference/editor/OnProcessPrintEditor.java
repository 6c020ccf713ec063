/*
 * Builds the on-process-print preference page, which sets what happens after a shipment is
 * processed and printed. Two radio buttons bind the single adapter property
 * onProcessPrint.backToDrList, one with TRUE and one with FALSE, so choosing either writes that
 * boolean. Below them, a clear-data panel holds three checkboxes whose captions get the same
 * enablers as the boxes, so each caption and its control grey out together. After a separator, a
 * retain-data panel holds two more checkboxes. buildPreferencePanel runs initComponents before
 * calling the two panel helpers, because the helpers read the fields it assigns.
 */
package cpdt.desktop.shipping.preference.editor;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.uif.builder.I15dPanelBuilder2;

import cpdt.desktop.fooshi.FooshiResourceHelper;
import cpdt.desktop.preference.AbstractPreferenceEditor;
import cpdt.desktop.shipping.ShippingResourceHelper;
import cpdt.desktop.shipping.preference.ShippingPreferenceAdapter;
import cpdt.desktop.view.util.BDTComponentFactory;
import cpdt.desktop.view.util.ViewUtils;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;

public class OnProcessPrintEditor extends AbstractPreferenceEditor<ShippingPreferenceAdapter> {

	
	private JRadioButton goBackToList;
	private JRadioButton openNewOrNext;
	private JCheckBox clearDataCbx;
	private JCheckBox clearSvcOptionDataCbx;
	private JCheckBox clearCustomsCbx;
	private JCheckBox retainCostCentreCbx;
	private JCheckBox retainCustomsCbx;
	/**
	 * Shared by the outer grid and both sub-panel builders, and assigned in the constructor.
	 */
	private CellConstraints cc;
	/**
	 * Set to editors.onprocessprinteditor in the constructor and replaceable through
	 * setHelpIdentifier, unlike the constant identifiers of the sibling editors.
	 */
	private String helpIdentifier;
	
	public OnProcessPrintEditor(ShippingPreferenceAdapter preferenceAdapter) {
		super(preferenceAdapter.getResourceMap().getString("preferences.onProcessPrint.title"),preferenceAdapter);
		cc = new CellConstraints();
		helpIdentifier = "editors.onprocessprinteditor"; 		
	}

	@Override
	protected JComponent buildPreferencePanel() {
		
		initComponents();
		
		// Column 1 is a fixed 12dlu indent. The radio buttons and the retain panel span both
		// columns, while the clear-data panel occupies only column 2 so it appears nested under
		// the radio choices. Rows 1, 3, 5, 7 and 9 hold content with 4dlu gaps.
		FormLayout layout = new FormLayout("12dlu, pref", "pref, 4dlu, pref, 4dlu, pref, 4dlu, pref, 4dlu, pref");
		I15dPanelBuilder2 builder = new I15dPanelBuilder2(layout, getAdapter().getResourceMap());
		builder.setDefaultDialogBorder();
		
		builder.add(goBackToList, cc.xyw(1, 1, 2));
		builder.add(openNewOrNext, cc.xyw(1, 3, 2));
		builder.add(getClearDataPanel(), cc.xy(2, 5));
		
		builder.addSeparator("", cc.xyw(1, 7, 2));

		builder.add(this.getRetainDataPanel(), cc.xyw(1, 9, 2));
		
		return builder.getPanel();
	}

	private void initComponents() {
		
		// Both radio buttons bind the same property with opposite values, so exactly one of them
		// matches the stored boolean at any time.
		goBackToList = BDTComponentFactory.createRadioButton("onProcessPrint.backToDrList", getAdapter(), Boolean.TRUE, "preferences.onProcessPrint.goBackToShipments", FooshiResourceHelper.getResourceMap());
		openNewOrNext = BDTComponentFactory.createRadioButton("onProcessPrint.backToDrList", getAdapter(), Boolean.FALSE, "preferences.onProcessPrint.openNewShipment", FooshiResourceHelper.getResourceMap());

		// Null is passed for the text key and resource map, so these checkboxes carry no caption
		// of their own. Their captions are separate labels or text areas that the panel helpers
		// add beside them.
		retainCostCentreCbx = BDTComponentFactory.createCheckBox("onProcessPrint.retainCostCentre", getAdapter(), null, null);
		retainCustomsCbx = BDTComponentFactory.createCheckBox("onProcessPrint.retainCustoms", getAdapter(), null, null);
		clearDataCbx = BDTComponentFactory.createCheckBox("onProcessPrint.clearShippingData", getAdapter(), null, null);
		clearSvcOptionDataCbx = BDTComponentFactory.createCheckBox("onProcessPrint.clearShippingServiceData", getAdapter(), null, null);
		clearCustomsCbx = BDTComponentFactory.createCheckBox("onProcessPrint.clearCustomsData", getAdapter(), null, null);
			
		// The two clear-data boxes are paired with backToDrList being false, while the customs box
		// is paired with allowClearCustoms being true. getClearDataPanel repeats each pairing on
		// the matching caption.
		ViewUtils.addBooleanPropControlEnabler(clearDataCbx, getAdapter(), "onProcessPrint.backToDrList", false);
		ViewUtils.addBooleanPropControlEnabler(clearSvcOptionDataCbx, getAdapter(), "onProcessPrint.backToDrList", false);
		ViewUtils.addBooleanPropControlEnabler(clearCustomsCbx, getAdapter(), "allowClearCustoms", true);

	}
	
	private JComponent getClearDataPanel() {
		
		// The middle row is top-aligned so the checkbox lines up with the first line of the
		// multi-line caption beside it.
		FormLayout layout = new FormLayout("pref, 3dlu, pref", "pref, 4dlu, top:pref, 4dlu, pref");
		I15dPanelBuilder2 builder = new I15dPanelBuilder2(layout, getAdapter().getResourceMap());

		builder.add(clearDataCbx, cc.xy(1,1));
		JLabel clrDatalabel = builder.addI15dLabel("preferences.onProcessPrint.clearShippingData", cc.xy(3,1));
		ViewUtils.addBooleanPropControlEnabler(clrDatalabel, getAdapter(), "onProcessPrint.backToDrList", false);

		builder.add(clearSvcOptionDataCbx, cc.xy(1,3));
		// A non-editable, borderless JTextArea acts as a multi-line label. Its text comes from
		// FooshiResourceHelper, while the other captions come from the builder's resource map.
		JTextArea area = new JTextArea(FooshiResourceHelper.getString("preferences.onProcessPrint.clearServicesAndOptions"));
		area.setEditable(false);
		area.setBorder(BorderFactory.createEmptyBorder());
		ViewUtils.addBooleanPropControlEnabler(area, getAdapter(), "onProcessPrint.backToDrList", false);
		builder.add(area,cc.xy(3,3));

		builder.add(clearCustomsCbx, cc.xy(1,5));
		JLabel clrCustomLbl = builder.addI15dLabel("preferences.onProcessPrint.clearCustomsData", cc.xy(3,5));
		ViewUtils.addBooleanPropControlEnabler(clrCustomLbl, getAdapter(), "allowClearCustoms", true);

		return builder.getPanel();
	}

	private JComponent getRetainDataPanel() {
		FormLayout layout = new FormLayout("pref, 3dlu, pref", "pref, 4dlu, top:pref");
		I15dPanelBuilder2 builder = new I15dPanelBuilder2(layout, getAdapter().getResourceMap());
		
		builder.add(retainCostCentreCbx, cc.xy(1,1));
		builder.addI15dLabel("preferences.onProcessPrint.retainCostCentre",cc.xy(3,1));
		
		builder.add(retainCustomsCbx, cc.xy(1,3));
		JTextArea area = new JTextArea(ShippingResourceHelper.getString("preferences.onProcessPrint.retainCustoms"));
		area.setEditable(false);
		area.setBorder(BorderFactory.createEmptyBorder());
		// Reserves four lines of height for the retain-customs caption. Neither caption in this
		// panel gets an enabler, unlike the clear-data captions.
		area.setRows(4);
		builder.add(area,cc.xy(3,3));
		
		return builder.getPanel();

		
	}
	@Override
	public String getHelpIdentifier() {
		return this.helpIdentifier;
	}
	/**
	 * @param helpIdentifier the helpIdentifier to set
	 */
	public void setHelpIdentifier(String helpIdentifier) {
		// Replaces the identifier returned by getHelpIdentifier.
		this.helpIdentifier = helpIdentifier;
	}
	
	@Override
	public void SetFocusOnFirstInputComponent() {
		
		// Requires buildPreferencePanel to have run first, because goBackToList is only assigned
		// in initComponents.
		goBackToList.grabFocus();
	}
}
