/*
 * Service change handler for the international scope, which watches the international product id.
 */
package cpdt.desktop.shipping.preference.propertychangehandlers;

import cpdt.domain.product.ProductScope;

public class InternationalServiceChangeHandler extends
		AbstractServiceChangeHandler {
	public InternationalServiceChangeHandler() {
		super(ProductScope.INT);
	}
}
