/*
 * Inherits all formatting from FooshiObjectFormatter, passing the given NumberedMessages to it. It
 * differs only by reporting the one-step shipping product category.
 */
package cpdt.desktop.shipping.notification.impl;

import cpdt.desktop.fooshi.notification.impl.FooshiObjectFormatter;
import cpdt.desktop.notification.NumberedMessages;
import cpdt.domain.common.ProductCategory;
import cpdt.domain.shipping.ShippingConst;

/**
 * Shipping object formatter
 *
 */
public class OneStepShippingObjectFormatter extends FooshiObjectFormatter {

	public OneStepShippingObjectFormatter(NumberedMessages numberedMessages) {
		super(numberedMessages);
	}

	@Override
	public ProductCategory getProductCategory() {
		return ShippingConst.ONE_STEP_SHIPPING_CATEGORY;
	}


}
