/*
 * Keeps customs totals in step with the CAD conversion rate. When the property at the path below
 * changes, and also in afterSetBean, it asks the edit adapter to run updateCustomsTotals.
 */
package cpdt.desktop.shipping.pmodel.dr.propertychangehandlers;

import cpdt.desktop.pmodel.wrapper.events.PropertyChangeHandler;
import cpdt.desktop.shipping.pmodel.dr.ShippingDREditAdapter;
import cpdt.desktop.shipping.pmodel.dr.ShippingDRModel;

public class CustomsConversionRateChangeHandler extends
		PropertyChangeHandler<ShippingDRModel, ShippingDREditAdapter> {

	public String getPropertyName() {
		return "deliverySpec.itemSpecification.customsSummary.cadConversionRate";
	}

	@Override
	public void propertyChanged(ShippingDREditAdapter editModel,
			Object oldValue, Object newValue) {
		// The old and new values are ignored, and the totals are recomputed from the adapter's
		// current state.
		editModel.updateCustomsTotals();
	}

	@Override
	public void afterSetBean(ShippingDREditAdapter editModel,
			ShippingDRModel newBean, Object value) {
		editModel.updateCustomsTotals();
	}
}
