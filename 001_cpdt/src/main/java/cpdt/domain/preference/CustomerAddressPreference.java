/*
 * Holds a customer's contact details and one flag as a serializable bean, read and written only
 * through plain getters and setters.
 */
package cpdt.domain.preference;

import java.io.Serializable;

/**
 * The address of the customer; addressOverride says whether it replaces the address on file.
 */
public class CustomerAddressPreference implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Starts as a new ContactInfo, so the getter returns an object until a caller passes null to
     * the setter, which does no check.
     */
    private ContactInfo customerContactInfo = new ContactInfo();
    private boolean addressOverride;

    public ContactInfo getCustomerContactInfo() {
        return customerContactInfo;
    }

    public void setCustomerContactInfo(ContactInfo customerContactInfo) {
        this.customerContactInfo = customerContactInfo;
    }

    public boolean isAddressOverride() {
        return addressOverride;
    }

    public void setAddressOverride(boolean addressOverride) {
        this.addressOverride = addressOverride;
    }
}
