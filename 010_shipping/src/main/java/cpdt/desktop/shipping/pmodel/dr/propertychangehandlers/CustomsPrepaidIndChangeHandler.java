/*
 * Recomputes the customs prepaid amount through refreshCustomsPrepaidAmount when the prepaid
 * indicator property changes and again in afterSetBean. It ignores the old and new values passed
 * in.
 */
package cpdt.desktop.shipping.pmodel.dr.propertychangehandlers;

import cpdt.desktop.pmodel.wrapper.events.PropertyChangeHandler;
import cpdt.desktop.shipping.pmodel.dr.ShippingDREditAdapter;
import cpdt.desktop.shipping.pmodel.dr.ShippingDRModel;

public class CustomsPrepaidIndChangeHandler extends
		PropertyChangeHandler<ShippingDRModel, ShippingDREditAdapter> {

	public String getPropertyName() {
		return "selectedCustomPrepaidIndValue";
	}

	@Override
	public void propertyChanged(ShippingDREditAdapter editModel,
			Object oldValue, Object newValue) {
		editModel.refreshCustomsPrepaidAmount();
	}

	@Override
	public void afterSetBean(ShippingDREditAdapter editModel,
			ShippingDRModel newBean, Object value) {
		// This is the same refresh as in propertyChanged, so both entry points derive the amount
		// the same way.
		editModel.refreshCustomsPrepaidAmount();
	}
}
