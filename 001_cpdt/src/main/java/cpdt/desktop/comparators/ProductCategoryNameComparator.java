/*
 * Orders product categories by the description the shared category group registry gives each one,
 * compared ignoring case.
 */
package cpdt.desktop.comparators;

import cpdt.desktop.global.BeanManager;
import cpdt.domain.common.ProductCategory;

public class ProductCategoryNameComparator extends BaseConvertingComparator<ProductCategory, String> {

	@Override
	protected String convert(ProductCategory obj){
		return BeanManager.getCategoryGroupRegistry().getProductCategoryDescription(obj);
	}
}
