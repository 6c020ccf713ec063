/*
 * Refreshes the product list and then recalculates options whenever the billing contract number
 * changes or a bean is loaded, since the contract affects which products are offered.
 */
package cpdt.desktop.shipping.preference.propertychangehandlers;

import cpdt.desktop.pmodel.wrapper.events.PropertyChangeHandler;
import cpdt.desktop.shipping.preference.ShippingPreferenceAdapter;
import cpdt.desktop.shipping.preference.ShippingPreferenceModel;

public class ContractChangeHandler extends PropertyChangeHandler<ShippingPreferenceModel, ShippingPreferenceAdapter> {

	public String getPropertyName() {
		return "billingInfo.contractNumber";
	}

	public void propertyChanged(ShippingPreferenceAdapter adapter, Object oldValue, Object newValue) {
		adapter.updateProductList();
		adapter.recalculateOptions();
	}
	
	/**
	 * Runs the same refresh on load, so the lists match the loaded contract even though no change
	 * event has fired.
	 */
	public void afterSetBean(ShippingPreferenceAdapter adapter,
			ShippingPreferenceModel newBean, Object value) {
		adapter.updateProductList();
		adapter.recalculateOptions();		
	}
}
