/*
 * Passes the reason-for-export code to updateReasonForExport when that property changes. In
 * afterSetBean it does the same using the value argument instead of newValue.
 */
package cpdt.desktop.shipping.pmodel.dr.propertychangehandlers;

import cpdt.desktop.pmodel.wrapper.events.PropertyChangeHandler;
import cpdt.desktop.shipping.pmodel.dr.ShippingDREditAdapter;
import cpdt.desktop.shipping.pmodel.dr.ShippingDRModel;

public class ExportReasonChangeHandler extends
		PropertyChangeHandler<ShippingDRModel, ShippingDREditAdapter> {

	public String getPropertyName() {
		return "deliverySpec.itemSpecification.customsSummary.reasonForExportCode";
	}

	@Override
	public void propertyChanged(ShippingDREditAdapter model, Object oldValue,
			Object newValue) {
		// newValue is cast to String, so this property must hold a String or null.
		model.updateReasonForExport((String) newValue);
	}

	@Override
	public void afterSetBean(ShippingDREditAdapter editModel,
			ShippingDRModel newBean, Object value) {
		editModel.updateReasonForExport((String)value);
	}
}
