/*
 * Declares the operations on address groups: create, read, update and delete a group, and fetch
 * the book's default group.
 */
package cpdt.client.address.service;

import cpdt.domain.address.AddressGroup;
import cpdt.domain.address.AddressGroupId;

public interface AddressGroupService {

    void createAddressGroup(AddressGroup group);

    AddressGroup getAddressGroup(AddressGroupId id);

    void updateAddressGroup(AddressGroup group);

    void deleteAddressGroup(AddressGroup group);

    AddressGroup getDefaultGroup();
}
