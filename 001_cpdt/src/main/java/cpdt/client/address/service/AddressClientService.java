package cpdt.client.address.service;

import cpdt.client.lazylist.LazyList;
import cpdt.client.sortvalueextractor.SortValueExtractor;
import cpdt.domain.address.AddressClient;
import cpdt.domain.address.AddressClientId;
import cpdt.domain.address.AddressGroupId;
import java.util.List;

import cpdt.domain.address.SortCriteria;

public interface AddressClientService {

    AddressClient newAddressClient();

    AddressClient getAddressClient(AddressClientId id);

    /** Saves the address with the given group memberships and returns the stored copy. */
    AddressClient saveAddressClient(AddressClient address, List<AddressGroupId> groupIds);

    void deleteAddressClient(AddressClientId id);

    /** Deletes every address and every group but the default one. */
    void deleteAddressClients();

    /** Deletes the addresses of the group. */
    void deleteAddressClients(AddressGroupId groupId);

    void addToGroup(AddressClientId id, AddressGroupId groupId);

    void removeFromGroup(AddressClientId id, AddressGroupId groupId);

    int getAddressCountForGroup(AddressGroupId groupId);

    LazyList<AddressClient> createLazyList();

    LazyList<AddressClient> quickSearch(String filter, AddressGroupId groupId,
            SortValueExtractor<AddressClient, SortCriteria> sortValueExtractor);

    LazyList<AddressClient> advancedSearch(AddressGroupId groupId, AddressSearchCriteria criteria,
            SortValueExtractor<AddressClient, SortCriteria> sortValueExtractor);
}
