/*
 * Plugs a general preference page into the category-group framework with no menu, navigation tree,
 * work area, toolbar or status bar of its own; for each of these the constructor installs a null
 * customizer, and it installs a GeneralPreferenceCustomizer for preferences. getCategoryGroup
 * returns a shared static model built from GeneralPreference's category group, and initialize only
 * marks the customizer ready.
 */
package cpdt.desktop.preference.general;

import com.jgoodies.uif.application.ResourceMap;

import cpdt.desktop.categorycustomizer.CategoryGroupCustomizer;
import cpdt.desktop.categorycustomizer.NullMenuCustomizer;
import cpdt.desktop.categorycustomizer.NullNavigationTreeCustomizer;
import cpdt.desktop.categorycustomizer.NullStatusBarCustomizer;
import cpdt.desktop.categorycustomizer.NullToolBarCustomizer;
import cpdt.desktop.categorycustomizer.NullWorkAreaCustomizer;
import cpdt.desktop.pmodel.CategoryGroupModel;
import cpdt.domain.common.ProductCategory;
import cpdt.domain.preference.GeneralPreference;

public class GeneralCategoryGroupCustomizer extends CategoryGroupCustomizer {

	public static final String GENERAL_CATEGORY_NAME = GeneralPreference.GENERAL.toString();
	/**
	 * One shared instance, so every call to getCategoryGroup returns the same model object.
	 */
	public static final CategoryGroupModel GENERAL_PRODUCT_CATEGORY = new CategoryGroupModel(GeneralPreference.CATEGORY_GROUP);
    
	public GeneralCategoryGroupCustomizer() {
		// Only preferences are customized; menu, navigation tree, work area, toolbar and status bar are null customizers.
		setMenuCustomizer(new NullMenuCustomizer()); 
		setNavigationTreeCustomizer(new NullNavigationTreeCustomizer());
		setWorkAreaCustomizer(new NullWorkAreaCustomizer());
		setToolBarCustomizer(new NullToolBarCustomizer());
		setStatusBarCustomizer(new NullStatusBarCustomizer());
		setPreferenceCustomizer(new GeneralPreferenceCustomizer());
	}

	/*
	 * Not an actual category group.
	 */
	@Override
	public CategoryGroupModel getCategoryGroup() {
		return GENERAL_PRODUCT_CATEGORY;
	}

	@Override
	public void initialize() {
		this.setInitialized(true);
	}

	@Override
	public String getProductCategoryDescription(ProductCategory category) {
		// Callers must not ask this group for product category descriptions; any call fails with
		// UnsupportedOperationException.
		throw new UnsupportedOperationException("Not a real category group");
	}

	@Override
	public ResourceMap getHelpResourceMap() {
		// No help resources are provided, so callers get null.
		return null;
	}
}
