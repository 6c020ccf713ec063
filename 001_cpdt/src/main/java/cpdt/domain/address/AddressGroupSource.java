package cpdt.domain.address;

import java.util.List;

/**
 * Gives the address groups of the address book.
 */
public interface AddressGroupSource {

    List<AddressGroup> getAddressGroups();

    List<AddressGroup> getAddressGroups(AddressClientId addressClientId);
}
