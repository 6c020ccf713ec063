/*
 * These tests check where the address book is kept and how it moves. They start the test
 * application on a temporary data root, sign in as demo, then drive the address book selector
 * through three jobs: testing connection details for an Oracle database on localhost, editing the
 * SID through the device dialog's JDBC adapter on the Swing event thread, and moving a book of
 * groups and addresses between the local, remote and server-hosted locations. All tests share one
 * signed-in context and the selector's current location, so each test that points the selector
 * elsewhere sets it back to LOCAL at its end.
 */
package cpdt.desktop.pmodel.address;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cpdt.client.address.AddressBookLocation;
import cpdt.client.address.AddressBookLocationInfo;
import cpdt.client.address.AddressBookSelector;
import cpdt.client.address.ConnectionTestResult;
import cpdt.client.address.DatabaseType;
import cpdt.client.address.service.AddressClientService;
import cpdt.client.address.service.AddressGroupService;
import cpdt.desktop.app.TestApplication;
import cpdt.desktop.deviceconfig.jdbcinfo.DatabaseTypeConnectionInfo;
import cpdt.desktop.deviceconfig.jdbcinfo.JdbcInfoAdapter;
import cpdt.desktop.deviceconfig.jdbcinfo.JdbcInfoCustomizer;
import cpdt.desktop.deviceconfig.jdbcinfo.JdbcInfoModel;
import cpdt.desktop.deviceconfig.pmodel.ConfigCustomerModel;
import cpdt.desktop.global.BeanManager;
import cpdt.domain.address.AddressClient;
import cpdt.domain.address.AddressGroup;
import cpdt.domain.address.AddressGroupSource;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The address book in another database: testing the connection, editing it in the device dialog,
 * and moving the book with its groups and addresses between this computer, the customer's database and the
 * server, with demo signed in.
 */
class AddressBookLocationJobsTest {

    /**
     * JUnit fills this static field once for the whole class, so every test shares the same data
     * root.
     */
    @TempDir
    static Path estDataRoot;

    @BeforeAll
    static void startContextAndSignIn() {
        // The application must be started before the login service is used, and the customers'
        // login runs only after the user is signed in.
        TestApplication.start(estDataRoot);
        BeanManager.getLoginService().login("demo", "demo1234");
        BeanManager.getCustomers().login();
    }

    /** The customer's database on this computer, as the wizard and the device dialog fill it in. */
    private static AddressBookLocationInfo customerDatabase(String sid, String password) {
        // Driver and protocol come from the Oracle entry of the type map, so the details match
        // what the wizard would pick for that type.
        DatabaseTypeConnectionInfo oracle = new DataBaseTypeInfoMap().get(DatabaseType.ORACLE);
        AddressBookLocationInfo info = new AddressBookLocationInfo();
        info.setAddressBookLocation(AddressBookLocation.REMOTE);
        info.setDatabaseType(DatabaseType.ORACLE);
        info.setDriver(oracle.getDriver());
        info.setProtocol(oracle.getProtocol());
        info.setHostIp("localhost");
        info.setPort(1521);
        info.setSid(sid);
        info.setUser("book");
        info.setPassword(password);
        return info;
    }

    /**
     * Only the location is set and every connection field stays empty, which is all the LOCAL and
     * SERVER_HOSTED cases are given here.
     */
    private static AddressBookLocationInfo location(AddressBookLocation location) {
        AddressBookLocationInfo info = new AddressBookLocationInfo();
        info.setAddressBookLocation(location);
        return info;
    }

    @Test
    void theConnectionTestPassesWithTheDatabasesOwnPasswordOnly() {
        AddressBookSelector selector = BeanManager.getAddressBookSelector();
        // The two details differ only in the password, so the refused result can come from the
        // password alone; the adapter's message for that result must mention the refusal.
        assertEquals(ConnectionTestResult.Valid, selector.checkAddressBookConnectionInfo(customerDatabase("ADDR", "secret")));
        ConnectionTestResult wrong = selector.checkAddressBookConnectionInfo(customerDatabase("ADDR", "guess"));
        assertEquals(ConnectionTestResult.ConnectionRefused, wrong);
        assertTrue(new AddressBookLocationInfoAdapter().getConnectionMessage(wrong).contains("refused"));
    }

    @Test
    void theDeviceDialogKeepsAnEditedConnectionOnceItsTestPasses() throws Exception {
        AddressBookSelector selector = BeanManager.getAddressBookSelector();
        // This points the selector at the remote database so that the device dialog built next
        // holds the database connection.
        selector.setAddressBookConnectionInfo(customerDatabase("ADDR", "secret"));
        // the device dialog offers the database node while the book is in another database
        ConfigCustomerModel model = BeanManager.getConfigCustomerModel();
        // invokeAndWait blocks until the load has finished on the event thread, so the customizer
        // fetched on the next line already exists.
        SwingUtilities.invokeAndWait(model::loadConfigFromService);
        JdbcInfoAdapter adapter = ((JdbcInfoCustomizer) model.getCustomizer(JdbcInfoCustomizer.class)).getAdapter();
        // If an assertion inside this block fails, invokeAndWait throws InvocationTargetException,
        // which still fails the test.
        SwingUtilities.invokeAndWait(() -> {
            adapter.setValue(JdbcInfoModel.PROP_SID, "BRANCH");
            assertTrue(adapter.save(null));
        });
        // The SID typed into the dialog must have reached the selector's stored connection
        // details.
        assertEquals("BRANCH", selector.getAddressBookConnectionInfo().getSid());
        // Restoring LOCAL means the other tests start from the local book.
        selector.setAddressBookConnectionInfo(location(AddressBookLocation.LOCAL));
    }

    @Test
    void theBookMovesWithItsGroupsAndAddressesToTheOtherDatabaseAndBack() {
        AddressBookSelector selector = BeanManager.getAddressBookSelector();
        AddressClientService addresses = BeanManager.getAddressClientService();
        AddressGroupService groups = BeanManager.getAddressGroupService();
        // Starting at LOCAL means the groups and addresses below are created in the local
        // database.
        selector.setAddressBookConnectionInfo(location(AddressBookLocation.LOCAL));
        AddressGroup friends = group("Friends");
        AddressGroup suppliers = group("Suppliers");
        // The four addresses cover one group, both groups, the other group and no group, so the
        // snapshot holds every kind of membership.
        addresses.saveAddressClient(address("Ada Lovelace"), Collections.singletonList(friends.getId()));
        addresses.saveAddressClient(address("Charles Babbage"), Arrays.asList(friends.getId(), suppliers.getId()));
        addresses.saveAddressClient(address("Grace Hopper"), Collections.singletonList(suppliers.getId()));
        addresses.saveAddressClient(address("Alan Turing"), Collections.emptyList());
        // The snapshot is taken before any move, and each later move is compared against it.
        Set<String> book = book();

        // changeAddressBookLocation is the call expected to carry the book along; the
        // setAddressBookConnectionInfo call further down only points the selector at the remote
        // database so it can be inspected.
        selector.changeAddressBookLocation(customerDatabase("ADDR", "secret"));
        assertEquals(book, book());
        selector.changeAddressBookLocation(location(AddressBookLocation.SERVER_HOSTED));
        assertEquals(book, book());
        selector.changeAddressBookLocation(location(AddressBookLocation.LOCAL));
        assertEquals(book, book());
        // nothing stays behind in the databases the book left
        selector.setAddressBookConnectionInfo(customerDatabase("ADDR", "secret"));
        // The default group's count stands for the whole book here, so zero means the remote
        // database was emptied when the book left it.
        assertEquals(0, addresses.getAddressCountForGroup(groups.getDefaultGroup().getId()));
        selector.setAddressBookConnectionInfo(location(AddressBookLocation.LOCAL));
    }

    /**
     * The same object handed to the service is returned, and callers read its id from it.
     */
    private static AddressGroup group(String name) {
        AddressGroup group = new AddressGroup();
        group.setAddressGroupDesc(name);
        BeanManager.getAddressGroupService().createAddressGroup(group);
        return group;
    }

    private static AddressClient address(String name) {
        // Every address field is filled in, so these addresses pass the mailing address check on
        // save.
        AddressClient address = BeanManager.getAddressClientService().newAddressClient();
        address.setContactName(name);
        address.setAddress1("12 Main St");
        address.setCity("Ottawa");
        address.setProvState("ON");
        address.setPostalZipCode("K1A 0B1");
        return address;
    }

    /** Each group of the book with the names of its addresses, as the address book's tree and lists show it. */
    private static Set<String> book() {
        // A TreeSet makes the comparison independent of order; each entry reads like "Friends=[Ada
        // Lovelace, Charles Babbage]", and Charles Babbage appears in both the Friends and the
        // Suppliers entries.
        Set<String> book = new TreeSet<String>();
        for (AddressGroup group : ((AddressGroupSource) BeanManager.getBean(BeanManager.BeanNames.addressGroupSource)).getAddressGroups()) {
            // An empty search text with a group id returns that group's members.
            List<AddressClient> members = BeanManager.getAddressClientService().quickSearch("", group.getId(), null);
            Set<String> names = new TreeSet<String>();
            for (AddressClient member : members) {
                names.add(member.getContactName());
            }
            book.add(group.getAddressGroupDesc() + "=" + names);
        }
        return book;
    }
}
