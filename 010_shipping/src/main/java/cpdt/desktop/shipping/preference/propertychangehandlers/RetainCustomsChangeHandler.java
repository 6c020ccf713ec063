/*
 * Asks the adapter to recompute whether customs can be cleared whenever the retain-customs print
 * option changes or a bean is loaded; the new value itself is not used.
 */
package cpdt.desktop.shipping.preference.propertychangehandlers;

import cpdt.desktop.pmodel.wrapper.events.PropertyChangeHandler;
import cpdt.desktop.shipping.preference.ShippingPreferenceAdapter;
import cpdt.desktop.shipping.preference.ShippingPreferenceModel;

public class RetainCustomsChangeHandler extends
		PropertyChangeHandler<ShippingPreferenceModel, ShippingPreferenceAdapter> {

	public String getPropertyName() {
		return "onProcessPrint.retainCustoms";
	}

	/**
	 * The same recompute is triggered by the back-to-list option, so both properties feed one
	 * result.
	 */
	public void propertyChanged(ShippingPreferenceAdapter adapter, Object oldValue, Object newValue) {
		adapter.updateAllowClearCustoms();
	}
	
	public void afterSetBean(ShippingPreferenceAdapter adapter,
			ShippingPreferenceModel newBean, Object value) {
		adapter.updateAllowClearCustoms();
	}
}
