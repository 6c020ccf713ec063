/*
 * Starts the test application once on a temporary data root, signs in as the demo user and loads
 * the customers, then drives the address book and address group services that BeanManager hands
 * out. All tests share that one book, so the count assertions assume it holds only the test's own
 * addresses when the test starts. Several tests delete their addresses and groups at the end, and
 * one does so in a finally block so the cleanup also runs on failure. The last test switches the
 * customer acted for and restores it in a finally block.
 */
package cpdt.desktop.pmodel.address;

import cpdt.desktop.app.TestApplication;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cpdt.client.address.service.AddressClientService;
import cpdt.client.address.service.AddressGroupService;
import cpdt.client.address.service.AddressSearchCriteria;
import cpdt.client.address.service.AddressSearchField;
import cpdt.client.task.Task;
import cpdt.client.task.TaskResult;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.pmodel.customer.Customers;
import cpdt.domain.address.AddressClient;
import cpdt.domain.address.AddressGroup;
import cpdt.domain.address.AddressGroupId;
import cpdt.domain.common.CustomerId;
import cpdt.domain.mapper.xstream.XStreamJavaXMLMapper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The address book on this computer: creating and saving an address in a group, the
 * address counts, quick find, advanced search, adding to and removing from a group
 * and deleting; the groups an opened address belongs to, the group's count,
 * renaming and deleting a group, deleting the whole book, exporting to XML
 * and acting for another customer, who has an address book of its own.
 */
class AddressBookJobsTest {

    /**
     * Static, so one data root serves every test, and the export file is written under it.
     */
    @TempDir
    static Path estDataRoot;

    @BeforeAll
    static void startContextAndSignIn() {
        // The order matters here: the application must be started before login, and login before
        // loading the customers.
        TestApplication.start(estDataRoot);
        BeanManager.getLoginService().login("demo", "demo1234");
        BeanManager.getCustomers().login();
    }

    /**
     * Builds an unsaved address; only the name, company and city vary, while street, province and
     * postal code are fixed.
     */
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
        // The default group counts every address, whether or not it was saved into another group.
        AddressGroupId all = groups.getDefaultGroup().getId();
        AddressGroup customers = new AddressGroup();
        customers.setAddressGroupDesc("Customers");
        // The test reads customers.getId() afterwards, relying on the create to give the passed
        // group its id.
        groups.createAddressGroup(customers);

        // The first address is saved into the new group, the second into none; both still count in
        // the default group, so 2 there and 1 in the new group.
        AddressClient ada = addresses.saveAddressClient(address("Ada Lovelace", "Analytical Ltd", "Ottawa"),
                Collections.singletonList(customers.getId()));
        assertNotNull(ada.getId());
        AddressClient charles = addresses.saveAddressClient(address("Charles Babbage", "Engines Inc", "Toronto"),
                Collections.<AddressGroupId>emptyList());
        assertEquals(2, addresses.getAddressCountForGroup(all));
        assertEquals(1, addresses.getAddressCountForGroup(customers.getId()));

        // an edit keeps the id and is found under its new text
        charles.setCity("Kingston");
        // Saving the edited address again must keep the same id, so the lookup by that id shows
        // the new city.
        addresses.saveAddressClient(charles, Collections.<AddressGroupId>emptyList());
        assertEquals("Kingston", addresses.getAddressClient(charles.getId()).getCity());

        // Lower-case "analytical" must find the company "Analytical Ltd"; empty text with no group
        // returns both addresses.
        List<AddressClient> found = addresses.quickSearch("analytical", all, null);
        assertEquals(1, found.size());
        assertEquals("Ada Lovelace", found.get(0).getContactName());
        assertEquals(2, addresses.quickSearch("", null, null).size());

        AddressSearchCriteria criteria = new AddressSearchCriteria();
        criteria.addFieldQuery(AddressSearchField.city, "kingston");
        // address() never sets the country, so this criterion can only match a value the new
        // address already carries.
        criteria.addFieldQuery(AddressSearchField.country, "CA");
        assertEquals(charles.getId(), addresses.advancedSearch(all, criteria, null).get(0).getId());
        // The same criteria in the new group finds nothing, since the second address is not yet a
        // member.
        assertTrue(addresses.advancedSearch(customers.getId(), criteria, null).isEmpty());

        // After adding the second address the group holds 2; removing the first from it leaves 1,
        // while removing it from the default group still leaves the total at 2.
        addresses.addToGroup(charles.getId(), customers.getId());
        assertEquals(2, addresses.getAddressCountForGroup(customers.getId()));
        addresses.removeFromGroup(ada.getId(), customers.getId());
        addresses.removeFromGroup(ada.getId(), all);
        assertEquals(1, addresses.getAddressCountForGroup(customers.getId()));
        assertEquals(2, addresses.getAddressCountForGroup(all));

        // Deleting by group removes its one member, leaving 1 in all; deleting the last address
        // leaves 0.
        addresses.deleteAddressClients(customers.getId());
        assertEquals(1, addresses.getAddressCountForGroup(all));
        addresses.deleteAddressClient(ada.getId());
        assertEquals(0, addresses.getAddressCountForGroup(all));
    }

    @Test
    void anOpenedAddressShowsItsGroupsAndTheGroupCountsIt() {
        AddressGroup friends = new AddressGroup();
        friends.setAddressGroupDesc("Friends");
        BeanManager.getAddressGroupService().createAddressGroup(friends);
        AddressClient grace = BeanManager.getAddressClientService().saveAddressClient(
                address("Grace Hopper", "Navy", "Arlington"), Collections.singletonList(friends.getId()));

        // The group adapter supplies the edit model, which is then given a freshly read copy of
        // the address.
        AddressGroupAdapter group = new AddressGroupAdapter(
                BeanManager.getAddressGroupService().getAddressGroup(friends.getId()));
        AddressEditAdapter editor = group.getAddressEditModel();
        editor.setBean(new AddressModel(BeanManager.getAddressClientService().getAddressClient(grace.getId())));
        for (AddressGroup listed : editor.getAllAddressGroups()) {
            // The address must show as a member of exactly two groups: the one it was saved into
            // and the default group.
            boolean member = listed.getId().equals(friends.getId()) || listed.isDefaultGroup();
            assertEquals(member, editor.isGroupMember(listed));
        }

        // The count is refreshed first and read back as text, "1" for the one address saved.
        group.getAddressListModel().refreshAddressCounts(null);
        assertEquals("1", group.getAddressListModel().getAddressCount());
        BeanManager.getAddressClientService().deleteAddressClient(grace.getId());
        BeanManager.getAddressGroupService().deleteAddressGroup(friends);
    }

    @Test
    void anAddressOpenedAfterDiscardingGroupChangesIsUnchanged() {
        AddressGroup team = new AddressGroup();
        team.setAddressGroupDesc("Team");
        BeanManager.getAddressGroupService().createAddressGroup(team);
        AddressClient grace = BeanManager.getAddressClientService().saveAddressClient(
                address("Grace Hopper", "Navy", "Arlington"), Collections.singletonList(team.getId()));
        AddressClient alan = BeanManager.getAddressClientService().saveAddressClient(
                address("Alan Turing", "Bletchley", "Ottawa"), Collections.singletonList(team.getId()));

        try {
            AddressGroupAdapter group = new AddressGroupAdapter(
                    BeanManager.getAddressGroupService().getAddressGroup(team.getId()));
            AddressEditAdapter editor = group.getAddressEditModel();
            editor.setBean(new AddressModel(BeanManager.getAddressClientService().getAddressClient(grace.getId())));
            // the user takes the address out of the group, then discards the change
            editor.addRemoveGroup(false, BeanManager.getAddressGroupService().getAddressGroup(team.getId()));
            editor.discardChanges();
            editor.setBean(new AddressModel(BeanManager.getAddressClientService().getAddressClient(alan.getId())));
            // Opening the second address after the discard must leave the editor not dirty.
            assertFalse(editor.isDirty());
        } finally {
            BeanManager.getAddressClientService().deleteAddressClient(grace.getId());
            BeanManager.getAddressClientService().deleteAddressClient(alan.getId());
            BeanManager.getAddressGroupService().deleteAddressGroup(team);
        }
    }

    @Test
    void aGroupIsRenamedAndDeletedAndTheWholeBookEmptied() {
        AddressGroupService groups = BeanManager.getAddressGroupService();
        AddressGroup suppliers = new AddressGroup();
        suppliers.setAddressGroupDesc("Suppliers");
        groups.createAddressGroup(suppliers);
        suppliers.setAddressGroupDesc("Key suppliers");
        // The same group object is renamed and updated, and the stored description must follow.
        groups.updateAddressGroup(suppliers);
        assertEquals("Key suppliers", groups.getAddressGroup(suppliers.getId()).getAddressGroupDesc());

        AddressClient ada = BeanManager.getAddressClientService().saveAddressClient(
                address("Ada Lovelace", "Analytical Ltd", "Ottawa"), Collections.singletonList(suppliers.getId()));
        // Deleting the group must drop it from the group list but keep its address.
        groups.deleteAddressGroup(suppliers);
        assertFalse(BeanManager.getAddressGroupSource().getAddressGroups().contains(suppliers));
        assertNotNull(BeanManager.getAddressClientService().getAddressClient(ada.getId()));

        AddressGroup other = new AddressGroup();
        other.setAddressGroupDesc("Other");
        groups.createAddressGroup(other);
        // Clearing the whole book must leave only the default group in the list, the extra group
        // included in what goes, and a count of 0.
        BeanManager.getAddressClientService().deleteAddressClients();
        AddressGroup book = groups.getDefaultGroup();
        assertEquals(Collections.singletonList(book), BeanManager.getAddressGroupSource().getAddressGroups());
        assertEquals(0, BeanManager.getAddressClientService().getAddressCountForGroup(book.getId()));
    }

    @Test
    void aGroupIsExportedToAnXmlFile() throws Exception {
        AddressGroup export = new AddressGroup();
        export.setAddressGroupDesc("Export");
        BeanManager.getAddressGroupService().createAddressGroup(export);
        AddressClient ada = BeanManager.getAddressClientService().saveAddressClient(
                address("Ada Lovelace", "Analytical Ltd", "Ottawa"), Collections.singletonList(export.getId()));
        AddressClient charles = BeanManager.getAddressClientService().saveAddressClient(
                address("Charles Babbage", "Engines Inc", "Toronto"), Collections.<AddressGroupId>emptyList());

        File file = estDataRoot.resolve("export.xml").toFile();
        // Only the Export group is written, so the second address, which is in no group, is left
        // out.
        Task<TaskResult> task = BeanManager.getAddressExporter().exportAddressBook(file, export.getId());
        task.start();
        // Unlike an unbounded wait, this poll stops after 10 seconds, and the count is asserted
        // either way.
        long end = System.currentTimeMillis() + 10000;
        while (!task.isDone() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertEquals(1, task.getTaskResult().getTotalCount());
        String xml = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        // The file is read back with the XStream mapper as a list, which must hold exactly the one
        // group member.
        List<?> written = (List<?>) new XStreamJavaXMLMapper().fromXML(xml);
        assertEquals("Ada Lovelace", ((AddressClient) written.get(0)).getContactName());
        assertEquals(1, written.size());

        BeanManager.getAddressClientService().deleteAddressClient(ada.getId());
        BeanManager.getAddressClientService().deleteAddressClient(charles.getId());
        BeanManager.getAddressGroupService().deleteAddressGroup(export);
    }

    @Test
    void actingForAnotherCustomerUsesThatCustomersAddressBook() {
        Customers customers = BeanManager.getCustomers();
        // The customer currently acted for and its book's default group id are kept to compare and
        // restore later.
        CustomerId northwind = BeanManager.getClientState().getMoboCustomer();
        AddressGroupId northwindBook = BeanManager.getAddressGroupService().getDefaultGroup().getId();
        CustomerId harbour = new CustomerId("0001234568");
        // The other customer must be offered in the selection list before it is chosen.
        assertTrue(customers.getMoboSelectionInList().getList().contains(harbour));

        // Selecting the other customer switches the customer acted for; the finally block switches
        // back.
        customers.getMoboSelectionInList().setSelection(harbour);
        try {
            assertEquals(harbour, BeanManager.getClientState().getMoboCustomer());
            assertFalse(BeanManager.getCategoryGroupRegistry().getSelectableCategoryGroups().getList().isEmpty());
            // A different default group id shows the other customer has a book of its own.
            assertNotEquals(northwindBook, BeanManager.getAddressGroupService().getDefaultGroup().getId());
        } finally {
            customers.getMoboSelectionInList().setSelection(northwind);
        }
        // After the restore the original customer must be acted for again.
        assertEquals(northwind, BeanManager.getClientState().getMoboCustomer());
    }
}
