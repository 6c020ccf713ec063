/*
 * Service change handler for the USA scope, which watches the USA product id.
 */
package cpdt.desktop.shipping.preference.propertychangehandlers;

import cpdt.domain.product.ProductScope;

public class USAServiceChangeHandler extends
		AbstractServiceChangeHandler {
	public USAServiceChangeHandler() {
		super(ProductScope.USA);
	}
}
