/*
 * Drives the return-label address controls from the chosen address identifier, both when the user
 * changes it and after a bean is loaded, and fills in a default identifier when a loaded bean has
 * none.
 */
package cpdt.desktop.shipping.preference.propertychangehandlers;

import cpdt.desktop.pmodel.wrapper.events.PropertyChangeHandler;
import cpdt.desktop.shipping.preference.ShippingPreferenceAdapter;
import cpdt.desktop.shipping.preference.ShippingPreferenceModel;
import cpdt.domain.preference.AddressIdentifier;

public class AllowReturnLabelAddrDetailChangeHandler extends
		PropertyChangeHandler<ShippingPreferenceModel, ShippingPreferenceAdapter> {

	public String getPropertyName() {
		return "returnLabel.addressIdentifier";
	}
	
	/**
	 * Only a null value is replaced; an identifier already stored in the bean is kept, and a null
	 * bean is skipped.
	 */
	public void beforeSetBean(ShippingPreferenceAdapter adapter,
			ShippingPreferenceModel newBean, Object value) {
		/**
		 * Set default to "useFromAddress"
		 */
		if (newBean != null && value == null)
			newBean.setValue("returnLabel.addressIdentifier", AddressIdentifier.UseFromAddress);
	}

	public void propertyChanged(ShippingPreferenceAdapter adapter, Object oldValue,
			Object newValue) {
		// The new value must be an AddressIdentifier or null, or the cast throws
		// ClassCastException.
		adapter.updateReturnLabelAddressControlState((AddressIdentifier) newValue);
	}
	
	public void afterSetBean(ShippingPreferenceAdapter adapter,
			ShippingPreferenceModel newBean, Object value) {
		adapter.updateReturnLabelAddressControlState((AddressIdentifier) value);
	}
}
