/*
 * Builds the on-create-shipment preference page from a parcel-type drop-down, a checkbox that
 * turns on quantity entry, and a small panel that wraps the quantity field in prefix and suffix
 * labels. buildPreferencePanel calls initComponents first, which creates the widgets and the inner
 * panel, then places them on a three-row grid. The checkbox edits the adapter property
 * onCreateShipment.allowQuantity, and that same property enables the quantity field. A second
 * property, allowAllowQuantity, controls whether both the checkbox and the quantity panel are
 * visible.
 */
package cpdt.desktop.shipping.preference.editor;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.uif.builder.I15dPanelBuilder2;

import cpdt.desktop.preference.AbstractPreferenceEditor;
import cpdt.desktop.shipping.ShippingResourceHelper;
import cpdt.desktop.shipping.preference.ShippingPreferenceAdapter;
import cpdt.desktop.shipping.view.renderers.ViewModeComboBoxRenderer;
import cpdt.desktop.view.util.BDTComponentFactory;
import cpdt.desktop.view.util.ViewUtils;
import cpdt.desktop.view.util.WideComboPopupMenu;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;

@SuppressWarnings("serial")
public class OnCreateShipmentEditor extends AbstractPreferenceEditor<ShippingPreferenceAdapter> {

	
	private JComboBox 	viewMode;
	private JCheckBox 	allowQuantityCbx;
	private JTextField	quantity;
	private JPanel 		quantityPanel;
	
	/**
	 * This single instance serves both the inner quantity panel's layout and the outer grid.
	 */
	private CellConstraints cc = new CellConstraints();
	
	
	public OnCreateShipmentEditor(ShippingPreferenceAdapter preferenceAdapter) {
		super(ShippingResourceHelper.getString("preferences.onCreateShipment.title"), preferenceAdapter);
	}

	private void initComponents() {
		
		// The adapter's selection-in-list supplies the drop-down's choices, and
		// ViewModeComboBoxRenderer draws each entry.
		viewMode = BDTComponentFactory.createComboBox("viewMode", getAdapter().getViewModeSelectionInList(), new ViewModeComboBoxRenderer());
		viewMode.setToolTipText(ShippingResourceHelper.getString("drPanel.drMode.Tooltip"));
		viewMode.addPopupMenuListener(new WideComboPopupMenu());
		
		allowQuantityCbx = BDTComponentFactory.createCheckBox("onCreateShipment.allowQuantity", getAdapter(), 
																"preferences.onCreateShipment.displayEntryField",
																ShippingResourceHelper.getResourceMap());

		quantity = BDTComponentFactory.createNumericIntField("onCreateShipment.quantity", getAdapter(), 4, null, false, false);
		// Sets the field's preferred width to four text columns.
		quantity.setColumns(4);
		
		// Places the prefix label, quantity field and suffix label in one row, so they read as a
		// single phrase around the number.
		FormLayout createLayout = new FormLayout("right:pref, 3dlu, left:pref, 3dlu, left:pref", "p");
		I15dPanelBuilder2 createBuilder = new I15dPanelBuilder2(createLayout, ShippingResourceHelper.getResourceMap());
		createBuilder.addI15dLabel("preferences.onCreateShipment.createPrefix",cc.xy(1, 1));
		createBuilder.add(quantity, cc.xy(3, 1));
		createBuilder.addI15dLabel("preferences.onCreateShipment.createSuffix",cc.xy(5, 1));
		quantityPanel = createBuilder.getPanel();
		
		// Ties the field to the same property the checkbox writes, so ticking the box enables it.
		// Both the checkbox and the whole quantity panel show or hide together through
		// allowAllowQuantity.
		ViewUtils.addBooleanPropControlEnabler(quantity, getAdapter(), "onCreateShipment.allowQuantity", true);
		ViewUtils.addBooleanPropVisibilityController(allowQuantityCbx, getAdapter(), "allowAllowQuantity", true);
		ViewUtils.addBooleanPropVisibilityController(quantityPanel, getAdapter(), "allowAllowQuantity", true);
	}
	@Override
	protected JComponent buildPreferencePanel() {

		
		initComponents();
		
		// Column 1 holds the label and column 3 holds the drop-down, while column 4 grows to
		// absorb extra width. Rows 1, 3 and 5 carry content with 4dlu gaps between them.
		FormLayout layout = new FormLayout("pref, 3dlu, pref, fill:pref:grow", "pref, 4dlu, pref, 4dlu, pref");
		I15dPanelBuilder2 builder = new I15dPanelBuilder2(layout, getAdapter().getResourceMap());
		builder.setDefaultDialogBorder();
		
		builder.addI15dLabel("preferences.onCreateShipment.defaultParcelType", cc.xy(1, 1));
		builder.add(viewMode, cc.xy(3, 1));
		
		// Uses xyw to span columns 1 through 4, so the checkbox and quantity panel stretch across
		// the whole grid instead of sitting in the label column.
		builder.add(allowQuantityCbx, cc.xyw (1, 3, 4));
		builder.add(quantityPanel, cc.xyw(1, 5, 4));

		return builder.getPanel();
	}
	@Override
	public String getHelpIdentifier() {
		return "shipping.editors.oncreateshipmenteditor";
	}
	@Override
	public void SetFocusOnFirstInputComponent() {
		
		// Requires buildPreferencePanel to have run first, because viewMode is only assigned in
		// initComponents.
		viewMode.grabFocus();
	}

}
