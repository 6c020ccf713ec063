/*
 * Adds the Mobo general preference page to the category-group framework with no menu, navigation
 * tree, work area, toolbar or status bar of its own; for each of these the constructor installs a
 * null customizer. Preferences are handled by a GeneralMoboPreferenceCustomizer. getCategoryGroup
 * returns a shared static model built from GeneralMoboPreference's category group, and asking for
 * a product category description throws.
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
import cpdt.domain.preference.GeneralMoboPreference;

public class GeneralMoboCategoryGroupCustomizer extends CategoryGroupCustomizer {

    public static final String GENERAL_MOBO_CATEGORY_NAME = GeneralMoboPreference.CATEGORY.toString();
    /**
     * One shared instance, so every call to getCategoryGroup returns the same model object.
     */
    public static final CategoryGroupModel GENERAL_MOBO_PRODUCT_CATEGORY = new CategoryGroupModel(GeneralMoboPreference.CATEGORY_GROUP);
    
    public GeneralMoboCategoryGroupCustomizer() {
        // Only preferences are customized; menu, navigation tree, work area, toolbar and status bar are null customizers.
        setMenuCustomizer(new NullMenuCustomizer()); 
        setNavigationTreeCustomizer(new NullNavigationTreeCustomizer());
        setWorkAreaCustomizer(new NullWorkAreaCustomizer());
        setToolBarCustomizer(new NullToolBarCustomizer());
        setStatusBarCustomizer(new NullStatusBarCustomizer());
        setPreferenceCustomizer(new GeneralMoboPreferenceCustomizer());
    }

    /*
     * Not an actual category group.
     */
    @Override
    public CategoryGroupModel getCategoryGroup() {
        return GENERAL_MOBO_PRODUCT_CATEGORY;
    }

    @Override
    public void initialize() {
        // Nothing else needs setting up, because every part other than preferences is a null
        // customizer, so this only marks the customizer initialized.
        this.setInitialized(true);
    }

    @Override
    public ResourceMap getHelpResourceMap() {
        // No help resources are provided, so callers get null.
        return null;
    }

    @Override
    public String getProductCategoryDescription(ProductCategory category) {
        throw new UnsupportedOperationException("Not a real category group");
    }
}
