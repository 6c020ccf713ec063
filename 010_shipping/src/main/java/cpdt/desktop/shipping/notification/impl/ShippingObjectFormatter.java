/*
 * Inherits all formatting from FooshiObjectFormatter with the given NumberedMessages and overrides
 * only the product category, reporting the general shipping category.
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
public class ShippingObjectFormatter extends FooshiObjectFormatter {

	public ShippingObjectFormatter(NumberedMessages numberedMessages) {
		super(numberedMessages);
	}

	@Override
	public ProductCategory getProductCategory() {
		return ShippingConst.CATEGORY;
	}


}
