/*
 * Keeps the option state for one product scope in step with the chosen product id in the shipping
 * preference model. The constructor picks the watched product-id property and a matching
 * non-delivery flag property from the scope. When the product id changes, and again after a new
 * bean is set, the handler does two things: it asks the adapter to recalculate that scope's
 * options, then it rebuilds the scope's non-delivery instruction list. Subclasses only supply the
 * scope.
 */
package cpdt.desktop.shipping.preference.propertychangehandlers;

import com.jgoodies.binding.list.SelectionInList;

import cpdt.desktop.pmodel.wrapper.events.PropertyChangeHandler;
import cpdt.desktop.shipping.preference.ShippingPreferenceAdapter;
import cpdt.desktop.shipping.preference.ShippingPreferenceModel;
import cpdt.desktop.util.NonDeliveryInstructionsUtils;
import cpdt.domain.common.CustomerLabelType;
import cpdt.domain.common.NonDelivInstructions;
import cpdt.domain.common.NonDelivInstructionsCode;
import cpdt.domain.common.ProductId;
import cpdt.domain.product.ProductScope;

import java.util.ArrayList;
import java.util.List;

public class AbstractServiceChangeHandler extends
		PropertyChangeHandler<ShippingPreferenceModel, ShippingPreferenceAdapter> {

	private final ProductScope productScope;
	private final String servicePropName;
	private final String nonDeliveryApplicablePropName;

	/**
	 * Maps the scope to its two property paths: DOM, for example, watches
	 * "servicesAndOptions.domesticProductId" and writes
	 * "domesticServiceOptionsSupport.nonDeliveryAllowed". Any other scope throws, so a built
	 * handler always has both names set.
	 */
	protected AbstractServiceChangeHandler(ProductScope productScope) {
		this.productScope = productScope;
		
		switch (productScope) {
		case DOM:
			servicePropName = "servicesAndOptions.domesticProductId";
			nonDeliveryApplicablePropName = "domesticServiceOptionsSupport.nonDeliveryAllowed";
			break;

		case USA:
			servicePropName = "servicesAndOptions.usaProductId";
			nonDeliveryApplicablePropName = "usaServiceOptionsSupport.nonDeliveryAllowed";
			break;

		case INT:
			servicePropName = "servicesAndOptions.internationalProductId";
			nonDeliveryApplicablePropName = "internationalServiceOptionsSupport.nonDeliveryAllowed";
			break;

		default:
			// should never happen.
			throw new IllegalArgumentException("Unexpected scope " + productScope);
		}
	}

	public String getPropertyName() {
		return servicePropName;
	}

	public void propertyChanged(ShippingPreferenceAdapter adapter, Object oldValue,
			Object newValue) {
		
		// The new value must be a ProductId or null, or the cast throws ClassCastException.
		ProductId productID = (ProductId) newValue;

		adapter.recalculateOptions(productScope);
		processNonDeliveryInstructions(adapter, productID);
	}
	
	public void afterSetBean(ShippingPreferenceAdapter adapter,
			ShippingPreferenceModel newBean, Object value) {
		ProductId productID = (ProductId) value;

		adapter.recalculateOptions(productScope);
		processNonDeliveryInstructions(adapter, productID);
	}
		
	/**
	 * Looks up the product's instructions with the NO_LABEL label type and copies their codes in
	 * the same order. With two instructions found, the flag becomes true and the selection list
	 * holds two codes; with none found, the flag becomes false and the list is emptied.
	 */
	private void processNonDeliveryInstructions(ShippingPreferenceAdapter adapter, ProductId productID){
		List<NonDelivInstructions> list = NonDeliveryInstructionsUtils.getNonDeliveryInstructions(
				productID, CustomerLabelType.NO_LABEL);

		List<NonDelivInstructionsCode> codes = new ArrayList<NonDelivInstructionsCode>();
		for (NonDelivInstructions entry : list) {
			codes.add(entry.getCode());
		}

		adapter.setValue(nonDeliveryApplicablePropName, !list.isEmpty());

		SelectionInList<NonDelivInstructionsCode> nonDeliverySelInList = adapter
				.getNonDelivInstructionsSelectionInList(productScope);

		// Replaces the whole content of the selection list rather than adding to it, so codes from
		// a previously chosen product do not remain.
		nonDeliverySelInList.setList(codes);
	}
	
}
