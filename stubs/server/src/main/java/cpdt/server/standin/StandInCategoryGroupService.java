// Stand-in for the vendor's server: the product catalogue's category groups (bean categoryGroupService).
package cpdt.server.standin;

import cpdt.client.product.service.CategoryGroupService;
import cpdt.domain.common.CategoryGroupCode;
import cpdt.domain.common.ProductCategory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The category group (product family) of each product category, as the seed data groups them.
 */
public class StandInCategoryGroupService implements CategoryGroupService {

    private final ServerStore store;

    public StandInCategoryGroupService(ServerStore store) {
        this.store = store;
    }

    @Override
    public CategoryGroupCode getCategoryGroup(ProductCategory category) {
        synchronized (store) {
            CategoryGroupCode group = store.getCategoryGroups().get(category);
            if (group == null) {
                throw ServerStore.refusal(ServerStore.PRODUCT_SERVICE, "CATEGORY_NOT_FOUND",
                        "Product category {0} is not known.", String.valueOf(category));
            }
            return group;
        }
    }

    @Override
    public List<ProductCategory> getProductCategories(CategoryGroupCode categoryGroup) {
        List<ProductCategory> categories = new ArrayList<ProductCategory>();
        synchronized (store) {
            for (Map.Entry<ProductCategory, CategoryGroupCode> entry : store.getCategoryGroups().entrySet()) {
                if (entry.getValue().equals(categoryGroup)) {
                    categories.add(entry.getKey());
                }
            }
        }
        return categories;
    }
}
