package cpdt.desktop.comparators;

import cpdt.desktop.global.BeanManager;
import cpdt.domain.common.ProductId;
import cpdt.domain.product.Product;

/**
 * Comparator for product IDs, comparing the descriptions of their products.
 */
public class ProductComparator extends BaseConvertingComparator<ProductId, String>
{
	@Override
	protected String convert(ProductId obj) {
        Product product = BeanManager.getProductService().getProduct(obj);
        // An unknown product converts to null, so it sorts before every product that has a
        // description.
        return product == null ? null : product.getDescription();
	}
}
