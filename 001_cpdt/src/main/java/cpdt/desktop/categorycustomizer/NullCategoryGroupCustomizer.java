/*
 * Fallback customizer whose sub-customizers for menu, navigation tree, work area, tool bar, status
 * bar and preferences are all the null variants, and whose group is a fixed model built from the
 * NullCategory code. The registry registers it in its constructor and activates it whenever the
 * requested group is not supported.
 */
package cpdt.desktop.categorycustomizer;

import com.jgoodies.uif.application.ResourceMap;

import cpdt.desktop.pmodel.CategoryGroupModel;
import cpdt.domain.common.CategoryGroupCode;
import cpdt.domain.common.ProductCategory;

/**
 * Default Category Group that uses the null pattern.
 */
public class NullCategoryGroupCustomizer extends CategoryGroupCustomizer {
    
    public static final String NULL_CATEGORY_NAME = "NullCategory";
    
    /**
     * A single static model, so every instance reports the same object, which loadCustomer
     * compares by identity.
     */
    public static final CategoryGroupModel NULL_PRODUCT_CATEGORY = new CategoryGroupModel(new CategoryGroupCode(NULL_CATEGORY_NAME));
    
    /**
     * Constructor.
     */
    public NullCategoryGroupCustomizer() {
        super();
        
        setMenuCustomizer(new NullMenuCustomizer());
        setNavigationTreeCustomizer(new NullNavigationTreeCustomizer());
        setWorkAreaCustomizer(new NullWorkAreaCustomizer());
        setToolBarCustomizer(new NullToolBarCustomizer());
        setStatusBarCustomizer(new NullStatusBarCustomizer());
        setPreferenceCustomizer(new NullPreferenceCustomizer());
    }
    
    @Override
    public CategoryGroupModel getCategoryGroup() {
        return NULL_PRODUCT_CATEGORY;
	}

    @Override
	public void initialize() {
		setInitialized(true);
	}

    @Override
	public String getProductCategoryDescription(ProductCategory productCategory) {
		// The null group has no real product categories to describe.
		throw new UnsupportedOperationException("Not a real category group");
	}

    @Override
	public ResourceMap getHelpResourceMap() {
		return null;
	}

}
