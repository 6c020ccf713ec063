/*
 * Service change handler for the domestic scope, which watches the domestic product id.
 */
package cpdt.desktop.shipping.preference.propertychangehandlers;

import cpdt.domain.product.ProductScope;

public class DomesticServiceChangeHandler extends
		AbstractServiceChangeHandler {
	public DomesticServiceChangeHandler() {
		super(ProductScope.DOM);
	}
}
