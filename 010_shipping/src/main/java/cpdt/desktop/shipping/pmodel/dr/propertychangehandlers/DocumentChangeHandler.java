/*
 * Defaults the customs currency to CAD when the Document flag becomes true. It does this only if
 * the customs tab is enabled, no customs detail lines exist and no currency has been chosen yet.
 */
package cpdt.desktop.shipping.pmodel.dr.propertychangehandlers;

import ca.odell.glazedlists.EventList;

import cpdt.desktop.pmodel.wrapper.events.PropertyChangeHandler;
import cpdt.desktop.shipping.pmodel.dr.CustomsDetailModel;
import cpdt.desktop.shipping.pmodel.dr.ShippingDREditAdapter;
import cpdt.desktop.shipping.pmodel.dr.ShippingDRModel;

public class DocumentChangeHandler extends
		PropertyChangeHandler<ShippingDRModel, ShippingDREditAdapter> {

	public String getPropertyName() {
		return "deliverySpec.itemSpecification.physicalCharacteristics.document";
	}

	@Override
	public void propertyChanged(ShippingDREditAdapter editModel,
			Object oldValue, Object newValue) {
		boolean allowCustoms = (Boolean) editModel.getValue("customsTabEnabled");
		boolean isDocument = (Boolean)newValue;
		EventList<CustomsDetailModel> customsDetailsList = editModel.getCustomsDetailsList();
		String currency = (String) editModel.getValue("selectedCurrencyValue");
		// Example: with the customs tab enabled, Document set to true, an empty details list and a
		// null currency, the currency becomes CAD. Unchecking Document, or having any detail line
		// or any currency already set, leaves the value unchanged.
		if (allowCustoms && isDocument && customsDetailsList.isEmpty() && currency == null) {
			// user has just checked Document check-box
			// let's default the currency to CAD
			editModel.setValue("selectedCurrencyValue", "CAD");
		}
	}

}
