/*
 * Holds one address group as a mutable bean whose identity is its id alone: equals and hashCode
 * ignore the description and the default flag, so groups with equal ids collapse to one in sets
 * and map keys.
 */
package cpdt.domain.address;

import java.io.Serializable;

/**
 * A named group of address book entries; one group of a book is its default group.
 */
public class AddressGroup implements Serializable {

    private static final long serialVersionUID = 1L;

    private AddressGroupId id;
    private String addressGroupDesc;
    /**
     * False for a group built by either constructor until setDefaultGroup(true) is called.
     */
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

    /** Groups are the same group when their ids are equal. */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AddressGroup)) {
            return false;
        }
        AddressGroupId otherId = ((AddressGroup) obj).id;
        // Two groups whose ids are both null count as equal, matching the hash of 0 that hashCode
        // gives a null id.
        return id == null ? otherId == null : id.equals(otherId);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
