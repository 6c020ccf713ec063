package cpdt.desktop.pmodel.address;

import cpdt.desktop.app.TestApplication;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cpdt.client.address.service.AddressClientService;
import cpdt.client.address.service.AddressGroupService;
import cpdt.client.address.service.AddressSearchCriteria;
import cpdt.client.address.service.AddressSearchField;
import cpdt.desktop.global.BeanManager;
import cpdt.domain.address.AddressClient;
import cpdt.domain.address.AddressGroup;
import cpdt.domain.address.AddressGroupId;
import cpdt.domain.common.CustomerId;

import java.nio.file.Path;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The address book on this computer: creating and saving an address in a group (C48, C50), the
 * address counts (C47), quick find (C45), advanced search (C46), adding to and removing from a group
 * (C53, C54) and deleting (C52).
 */
class AddressBookJobsTest {

    @TempDir
    static Path estDataRoot;

    @BeforeAll
    static void startContextAndSignIn() {
        TestApplication.start(estDataRoot);
        BeanManager.getLoginService().login("demo", "demo1234");
        CustomerId customer = BeanManager.getClientState().getActiveCustomer();
        BeanManager.getClientState().setMoboCustomer(customer);
    }

    private static AddressClient address(String name, String company, String city) {
        AddressClient address = BeanManager.getAddressClientService().newAddressClient();
        address.setContactName(name);
        address.setCompanyName(company);
        address.setAddress1("12 Main St");
        address.setCity(city);
        address.setProvState("ON");
        address.setPostalZipCode("K1A 0B1");
        return address;
    }

    @Test
    void addressesAreSavedFoundGroupedAndDeleted() {
        AddressClientService addresses = BeanManager.getAddressClientService();
        AddressGroupService groups = BeanManager.getAddressGroupService();
        AddressGroupId all = groups.getDefaultGroup().getId();
        AddressGroup customers = new AddressGroup();
        customers.setAddressGroupDesc("Customers");
        groups.createAddressGroup(customers);

        AddressClient ada = addresses.saveAddressClient(address("Ada Lovelace", "Analytical Ltd", "Ottawa"),
                Collections.singletonList(customers.getId()));
        assertNotNull(ada.getId());
        AddressClient charles = addresses.saveAddressClient(address("Charles Babbage", "Engines Inc", "Toronto"),
                Collections.<AddressGroupId>emptyList());
        assertEquals(2, addresses.getAddressCountForGroup(all));
        assertEquals(1, addresses.getAddressCountForGroup(customers.getId()));

        // an edit keeps the id and is found under its new text
        charles.setCity("Kingston");
        addresses.saveAddressClient(charles, Collections.<AddressGroupId>emptyList());
        assertEquals("Kingston", addresses.getAddressClient(charles.getId()).getCity());

        List<AddressClient> found = addresses.quickSearch("analytical", all, null);
        assertEquals(1, found.size());
        assertEquals("Ada Lovelace", found.get(0).getContactName());
        assertEquals(2, addresses.quickSearch("", null, null).size());

        AddressSearchCriteria criteria = new AddressSearchCriteria();
        criteria.addFieldQuery(AddressSearchField.city, "kingston");
        criteria.addFieldQuery(AddressSearchField.country, "CA");
        assertEquals(charles.getId(), addresses.advancedSearch(all, criteria, null).get(0).getId());
        assertTrue(addresses.advancedSearch(customers.getId(), criteria, null).isEmpty());

        addresses.addToGroup(charles.getId(), customers.getId());
        assertEquals(2, addresses.getAddressCountForGroup(customers.getId()));
        addresses.removeFromGroup(ada.getId(), customers.getId());
        addresses.removeFromGroup(ada.getId(), all);
        assertEquals(1, addresses.getAddressCountForGroup(customers.getId()));
        assertEquals(2, addresses.getAddressCountForGroup(all));

        addresses.deleteAddressClients(customers.getId());
        assertEquals(1, addresses.getAddressCountForGroup(all));
        addresses.deleteAddressClient(ada.getId());
        assertEquals(0, addresses.getAddressCountForGroup(all));
    }
}
