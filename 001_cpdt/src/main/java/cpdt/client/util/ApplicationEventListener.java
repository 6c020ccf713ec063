package cpdt.client.util;

import cpdt.domain.common.CategoryGroupCode;

/**
 * Told about application events; beans of this type are called by the client layer.
 */
public interface ApplicationEventListener {

    /**
     * Called after every successful login.
     */
    void onSuccesfulLogin();

    /**
     * Called when the active category group changes. Listeners that do not care keep this default,
     * which ignores the change.
     */
    default void onCategoryGroupChanged(CategoryGroupCode categoryGroupCode) {
    }
}
