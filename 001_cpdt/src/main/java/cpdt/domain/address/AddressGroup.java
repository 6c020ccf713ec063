package cpdt.domain.address;

import java.io.Serializable;

/**
 * A named group of address book entries; one group of a book is its default group.
 */
public class AddressGroup implements Serializable {

    private static final long serialVersionUID = 1L;

    private AddressGroupId id;
    private String addressGroupDesc;
    private boolean defaultGroup;

    public AddressGroup() {
    }

    public AddressGroup(AddressGroupId id) {
        this.id = id;
    }

    public AddressGroupId getId() {
        return id;
    }

    public void setId(AddressGroupId id) {
        this.id = id;
    }

    public String getAddressGroupDesc() {
        return addressGroupDesc;
    }

    public void setAddressGroupDesc(String addressGroupDesc) {
        this.addressGroupDesc = addressGroupDesc;
    }

    public boolean isDefaultGroup() {
        return defaultGroup;
    }

    public void setDefaultGroup(boolean defaultGroup) {
        this.defaultGroup = defaultGroup;
    }
}
