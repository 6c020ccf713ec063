/*
 * A Preference that wraps the customer address settings of a mailed-on-behalf-of customer, plus
 * constants that name its category. PreferenceSet.getGeneralMoboPreference finds it under
 * PREFERENCE_CATEGORY and casts it to this class.
 */
package cpdt.domain.preference;

import cpdt.domain.common.CategoryGroupCode;
import cpdt.domain.common.ProductCategory;

import java.io.Serializable;

/**
 * The general preferences of a mailed-on-behalf-of customer.
 */
public class GeneralMoboPreference implements Serializable, Preference {

    private static final long serialVersionUID = 1L;

    /**
     * The map key in a PreferenceSet. PreferenceCategory equality goes by code, so any other
     * instance built from the same code reaches the same entry.
     */
    public static final PreferenceCategory PREFERENCE_CATEGORY = new PreferenceCategory("GENERAL_MOBO");

    public static final ProductCategory CATEGORY = new ProductCategory("GENERAL_MOBO");

    public static final CategoryGroupCode CATEGORY_GROUP = new CategoryGroupCode("GENERAL_MOBO");

    /**
     * Created with the object, so a new preference already has an empty address part to fill in.
     */
    private CustomerAddressPreference customerAddress = new CustomerAddressPreference();

    public CustomerAddressPreference getCustomerAddress() {
        return customerAddress;
    }

    public void setCustomerAddress(CustomerAddressPreference customerAddress) {
        this.customerAddress = customerAddress;
    }
}
