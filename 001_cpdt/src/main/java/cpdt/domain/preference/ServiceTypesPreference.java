/*
 * Holds the list of category group codes a user works with, as a serializable bean.
 */
package cpdt.domain.preference;

import cpdt.domain.common.CategoryGroupCode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The category groups (service types) the user works with.
 */
public class ServiceTypesPreference implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Starts as an empty mutable list. The getter returns this list itself, so a caller that adds
     * to it changes the preference directly.
     */
    private List<CategoryGroupCode> serviceTypes = new ArrayList<CategoryGroupCode>();

    public List<CategoryGroupCode> getServiceTypes() {
        return serviceTypes;
    }

    public void setServiceTypes(List<CategoryGroupCode> serviceTypes) {
        this.serviceTypes = serviceTypes;
    }
}
