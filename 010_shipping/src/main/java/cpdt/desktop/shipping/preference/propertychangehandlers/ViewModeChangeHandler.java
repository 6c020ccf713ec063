/*
 * Keeps the view mode and the pair of item type and customer label type consistent, working in
 * both directions. Before a bean is set, the view mode is derived from the bean's item type and
 * label type. When the view mode changes, and after a bean is set, the item type and label type
 * that the mode stands for are written back through the adapter.
 */
package cpdt.desktop.shipping.preference.propertychangehandlers;

import cpdt.desktop.bean.ViewMode;
import cpdt.desktop.pmodel.wrapper.events.PropertyChangeHandler;
import cpdt.desktop.shipping.preference.ShippingPreferenceAdapter;
import cpdt.desktop.shipping.preference.ShippingPreferenceModel;
import cpdt.desktop.shipping.util.ViewModeUtil;
import cpdt.domain.common.CustomerLabelType;
import cpdt.domain.common.ItemType;

public class ViewModeChangeHandler extends
		PropertyChangeHandler<ShippingPreferenceModel, ShippingPreferenceAdapter> {

	public String getPropertyName() {
		return "viewMode";
	}

	/**
	 * Overwrites any stored view mode, so on load the item type and label type decide the mode.
	 * The bean must not be null.
	 */
	public void beforeSetBean(ShippingPreferenceAdapter adapter,
			ShippingPreferenceModel newBean, Object value) {

		ItemType itemType = (ItemType) newBean.getValue("onCreateShipment.itemtype");
		CustomerLabelType labelType = (CustomerLabelType) newBean.getValue("onCreateShipment.customerLabelType");
		
		ViewMode viewMode = ViewModeUtil.getViewMode(itemType, labelType);

		newBean.setViewMode(viewMode);
	}
	
	public void propertyChanged(ShippingPreferenceAdapter adapter, Object oldValue, Object newValue) {
		processModeChange(adapter, (ViewMode) newValue);
	}

	public void afterSetBean(ShippingPreferenceAdapter adapter,
			ShippingPreferenceModel newBean, Object value) {

		processModeChange(adapter, (ViewMode) value);
	}

	/**
	 * Converts the mode back into its item type and label type, the reverse of the lookup in
	 * beforeSetBean, and writes both through the adapter rather than the bean.
	 */
	private void processModeChange(ShippingPreferenceAdapter adapter, ViewMode viewMode) {

		viewMode.getKey();

		ItemType itemType = ViewModeUtil.getItemType(viewMode);
		CustomerLabelType labelType = ViewModeUtil.getCustomerLabelType(viewMode);

		// The item type is written before the label type; both come from the same mode, so the
		// final pair matches it.
		adapter.setValue("onCreateShipment.itemtype", itemType);
		adapter.setValue("onCreateShipment.customerLabelType", labelType);
	}
}
