/*
 * Passes the customs export reason to the adapter so it can update the related controls, both when
 * the user changes the reason and after a bean is loaded.
 */
package cpdt.desktop.shipping.preference.propertychangehandlers;

import cpdt.desktop.pmodel.wrapper.events.PropertyChangeHandler;
import cpdt.desktop.shipping.preference.ShippingPreferenceAdapter;
import cpdt.desktop.shipping.preference.ShippingPreferenceModel;

public class ExportReasonChangeHandler extends PropertyChangeHandler<ShippingPreferenceModel, ShippingPreferenceAdapter> {

	public String getPropertyName() {
		return "customsValues.exportReason";
	}

	public void propertyChanged(ShippingPreferenceAdapter adapter, Object oldValue, Object newValue) {
		adapter.updateReasonForExportState((String) newValue);
	}
	
	/**
	 * The stored value is cast to String, so a non-String value throws ClassCastException here.
	 */
	public void afterSetBean(ShippingPreferenceAdapter adapter,
			ShippingPreferenceModel newBean, Object value) {
		adapter.updateReasonForExportState((String) value);
	}
	
}
