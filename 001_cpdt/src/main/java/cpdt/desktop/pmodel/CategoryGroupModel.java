/*
 * Wraps a category group code in a bean adapter and gives it a localized description, with
 * equality and hashing based only on the wrapped code.
 */
package cpdt.desktop.pmodel;

import com.jgoodies.binding.beans.BeanAdapter;
import com.jgoodies.uif.application.ResourceMap;

import cpdt.desktop.util.ResourceHelper;
import cpdt.domain.common.CategoryGroupCode;
import cpdt.domain.util.InternationalizedDescriptionInterface;

public class CategoryGroupModel extends BeanAdapter<CategoryGroupCode> implements InternationalizedDescriptionInterface {
    
    private static final long serialVersionUID = -7916557287380167930L;
    private ResourceMap resourceMap;

    public CategoryGroupModel(CategoryGroupCode categoryGroupCode) {
        // Without an explicit map, the resource map from ResourceHelper is used.
        this(categoryGroupCode, ResourceHelper.getResourceMap());
    }

    public CategoryGroupModel(CategoryGroupCode categoryGroupCode, ResourceMap resourceMap) {
        super(categoryGroupCode);
        this.resourceMap = resourceMap;
    }

    /**
     * @see cpdt.domain.util.InternationalizedDescriptionInterface#getDescription()
     */
    public String getDescription() {
        // The same key is read whatever code is wrapped, so the description depends only on which
        // resource map this model was given.
        return resourceMap.getString("categoryGroup.description");
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof CategoryGroupModel)) {
            return false;
        }
        if (getBean() == null) {
            return ((CategoryGroupModel)obj).getBean() == null;
        }
        return getBean().equals(((CategoryGroupModel)obj).getBean());
    }

    @Override
    public int hashCode() {
        // A null bean hashes to -1, which agrees with equals, where two models that both wrap null
        // are equal.
        return getBean() == null ? -1 : getBean().hashCode();
    }

    
    @Override
    public String toString() {
        String description = getDescription();
        // Falls back to the wrapped code's own text when the map has no description.
        if (description == null) {
            description = getBean().toString();
        }
        return description;
    }

}
