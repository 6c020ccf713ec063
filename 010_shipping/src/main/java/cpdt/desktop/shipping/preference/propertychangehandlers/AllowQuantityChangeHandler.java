/*
 * Keeps the create-shipment quantity in line with the allow-quantity flag, depending on whether
 * the customer service reports the customer as SMB. Before a bean is set, an SMB customer gets the
 * flag forced off and quantity 1. Later, turning the flag off resets quantity to 1.
 */
package cpdt.desktop.shipping.preference.propertychangehandlers;

import cpdt.desktop.global.BeanManager;
import cpdt.desktop.pmodel.wrapper.events.PropertyChangeHandler;
import cpdt.desktop.shipping.preference.ShippingPreferenceAdapter;
import cpdt.desktop.shipping.preference.ShippingPreferenceModel;

public class AllowQuantityChangeHandler extends
		PropertyChangeHandler<ShippingPreferenceModel, ShippingPreferenceAdapter> {

	public String getPropertyName() {
		return "onCreateShipment.allowQuantity";
	}

	/**
	 * If customer is smb, disable allowQuantity and set default quantity to 1
	 * If customer is not smb, enable allowQuantity
	 */
	public void beforeSetBean(ShippingPreferenceAdapter adapter,ShippingPreferenceModel newBean, Object value) {   
					
		boolean smbCustomer = BeanManager.getCustomerService().isSMBCustomer();
		
		if (smbCustomer) {
			newBean.setValue("onCreateShipment.allowQuantity", false);
			newBean.setValue("onCreateShipment.quantity", 1);
		}
		
		// Stored for every customer, so a non-SMB customer can switch allow-quantity on while an
		// SMB customer cannot.
		newBean.setValue("allowAllowQuantity", !smbCustomer);
		
	}

	public void propertyChanged(ShippingPreferenceAdapter bean,
			Object oldValue, Object newValue) {

		// A null value or adapter leaves the quantity untouched.
		if (newValue == null || bean == null)
			return;

		if (Boolean.FALSE.equals(newValue)) {
			bean.setValue("onCreateShipment.quantity", 1);
		}
	}  

}
