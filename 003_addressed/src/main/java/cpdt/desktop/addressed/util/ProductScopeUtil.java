/*
 * Maps the two listed product scopes to localized labels and lists those scopes in a fixed order.
 */
package cpdt.desktop.addressed.util;

import cpdt.desktop.addressed.AddressedResourceHelper;
import cpdt.domain.product.ProductScope;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductScopeUtil
{
	private final static Map<ProductScope, String> idToLabels = new HashMap<ProductScope, String>();

	static
	{
		// Only USA and INT have keys, so getLabel returns null for any other scope or for null.
		idToLabels.put(ProductScope.USA, "productscope.lblusa");
		idToLabels.put(ProductScope.INT, "productscope.lblint");
	}

	private ProductScopeUtil()
	{
	}

	public static String getLabel(ProductScope productScope)
	{
		String key = idToLabels.get(productScope);
		return key == null ? null : AddressedResourceHelper.getString(key);
	}

	public static List<ProductScope> getProductScopeList()
	{
		// A new list is built on each call, with USA first and then INT.
		List<ProductScope> productScopes = new ArrayList<ProductScope>();
		productScopes.add(ProductScope.USA);
		productScopes.add(ProductScope.INT);

		return productScopes;
	}
}
