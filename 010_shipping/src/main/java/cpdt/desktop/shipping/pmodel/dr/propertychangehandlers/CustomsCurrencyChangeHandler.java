/*
 * Reacts to a change of the selected customs currency by refreshing customs permissions on the
 * edit adapter. On a live change it also clears the CAD conversion rate.
 */
package cpdt.desktop.shipping.pmodel.dr.propertychangehandlers;

import cpdt.desktop.pmodel.wrapper.events.PropertyChangeHandler;
import cpdt.desktop.shipping.pmodel.dr.ShippingDREditAdapter;
import cpdt.desktop.shipping.pmodel.dr.ShippingDRModel;

public class CustomsCurrencyChangeHandler extends
		PropertyChangeHandler<ShippingDRModel, ShippingDREditAdapter> {

	public String getPropertyName() {
		return "selectedCurrencyValue";
	}

	@Override
	public void propertyChanged(ShippingDREditAdapter editModel,
			Object oldValue, Object newValue) {
		editModel.refreshCustomsPermissions();
		// reset conversion rate to nothing
		editModel.setValue(
				"deliverySpec.itemSpecification.customsSummary.cadConversionRate",
				null);
	}

	@Override
	public void afterSetBean(ShippingDREditAdapter editModel,
			ShippingDRModel newBean, Object value) {
		editModel.refreshCustomsPermissions();
	}
}
