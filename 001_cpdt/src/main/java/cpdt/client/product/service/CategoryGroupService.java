package cpdt.client.product.service;

import cpdt.domain.common.CategoryGroupCode;
import cpdt.domain.common.ProductCategory;
import java.util.List;

public interface CategoryGroupService {

    /** The category group (product family) the product category belongs to. */
    CategoryGroupCode getCategoryGroup(ProductCategory category);

    List<ProductCategory> getProductCategories(CategoryGroupCode categoryGroup);
}
