/*
 * Looks up a product by id through the product service and returns its description, or null when
 * the lookup throws or finds no product.
 */
package cpdt.desktop.pmodel;

import cpdt.desktop.global.BeanManager;
import cpdt.domain.common.ProductId;
import cpdt.domain.product.Product;

public class ProductNameProvider {
		
	public String getProductName(ProductId id) {
		String returnValue = null;
		Product prod = null;
		try {
			prod = BeanManager.getProductService().getProduct(id);
		}
		catch (Exception e ) {
			// product stays null, so no name is returned
		}
		if (prod != null)
			returnValue = prod.getDescription();
		return returnValue;
	}
}
