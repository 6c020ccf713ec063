/*
 * Tests the login jobs through the beans of one started Spring context: sign-in, the
 * customer/workgroup wizard's finish, and choosing the address book location. The context starts
 * once for the class, and each test signs in itself, so client state such as the active user and
 * saved user IDs carries over from one test to the next. A helper checks for a live thread by name
 * so the test can see background work that login starts.
 */
package cpdt.desktop.view.custselectwizard;

import cpdt.desktop.app.TestApplication;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cpdt.client.address.AddressBookLocation;
import cpdt.client.address.AddressBookLocationInfo;
import cpdt.client.address.AddressBookSelector;
import cpdt.client.address.ConnectionTestResult;
import cpdt.client.state.ClientState;
import cpdt.client.state.ClientStateData;
import cpdt.desktop.global.BeanManager;
import cpdt.domain.common.CustomerId;
import cpdt.domain.common.MailedBy;
import cpdt.domain.common.Workgroup;
import cpdt.domain.common.WorkgroupId;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.netbeans.spi.wizard.ResultProgressHandle;

/**
 * The login jobs through the program's classes as the Spring context joins them: signing in,
 * the customer/workgroup wizard's finish and the address book location.
 */
class LoginJobsTest {

    /**
     * One directory shared by every test in the class, used as the application's data root.
     */
    @TempDir
    static Path estDataRoot;

    @BeforeAll
    static void startContext() {
        TestApplication.start(estDataRoot);
    }

    /**
     * Scans every live thread in the JVM and matches by exact name; it only shows that the thread
     * exists, not what it does.
     */
    private static boolean threadRuns(String name) {
        return Thread.getAllStackTraces().keySet().stream().anyMatch(t -> name.equals(t.getName()));
    }

    @Test
    void loginTellsTheApplicationListenersAndKeepsTheReconCheckDate() {
        BeanManager.getLoginService().login("demo", "demo1234");

        // Sign-in fills the client state with the account's customer and workgroup, and adds the
        // user ID to the saved list.
        ClientState state = BeanManager.getClientState();
        assertEquals(new CustomerId("0001234567"), state.getActiveCustomer());
        assertEquals(new WorkgroupId("1001"), state.getWorkgroup());
        assertTrue(BeanManager.getLoginService().getSavedUserIds().contains("demo"));
        // the application updater's three-hourly check starts on the first successful login
        assertTrue(threadRuns("ApplicationUpdater"));

        // After an update check, the recon checking service still reports no last-check date and
        // no reminder; a date set afterwards reads back non-null.
        BeanManager.getApplicationUpdater().updateApplication(true);
        assertNull(BeanManager.getReconCheckingService().getLastCheckDateTime());
        assertFalse(BeanManager.getReconCheckingService().getReconCheck().isReminder());
        BeanManager.getReconCheckingService().setLastCheckDateTime(java.util.Calendar.getInstance());
        assertNotNull(BeanManager.getReconCheckingService().getLastCheckDateTime());
    }

    @Test
    void wizardCreatesTheWorkgroupAndBindsTheUser() throws Exception {
        BeanManager.getLoginService().login("clerk", "clerk1234");
        ClientStateData data = BeanManager.getClientState().getClientStateData();
        // This account has no workgroup yet, which is the case the wizard handles.
        assertNull(data.getWorkgroup());

        CustSelectWizard wizard = (CustSelectWizard) BeanManager.getCustSelectWizard();
        wizard.setModel(data);
        MailedBy mailedBy = data.getMailedBy().get(0);
        Map<String, Object> wizardData = new HashMap<String, Object>();
        // The first MailedBy entry of the signed-in data is the customer chosen; the radio flag
        // selects creating a new workgroup named "Front office".
        wizardData.put(CustSelectWizardPage.EXISTING_GROUP, mailedBy);
        wizardData.put(CustSelectWizardPage.NEW_GROUP_RADIO_WG, Boolean.TRUE);
        wizardData.put(CustSelectWizardPage.NEW_GROUP_WG, "Front office");
        boolean[] finished = new boolean[1];
        Thread worker = new Thread(() -> new CustSelectWizard.BackgroundResultCreator().start(wizardData,
                new ResultProgressHandle() {
                    public void setBusy(String description) {
                    }

                    public void finished(Object result) {
                        finished[0] = true;
                    }

                    public void failed(String message, boolean canNavigateBack) {
                    }
                }));
        worker.start();
        // join has no timeout here, so a wizard that never calls back would hang the test.
        worker.join();

        assertTrue(finished[0]);
        assertFalse(wizard.hasBeenCancelled());
        WorkgroupId created = wizard.getModel().getWorkgroup();
        assertNotNull(created);
        assertEquals(mailedBy.getCustomer(), BeanManager.getClientState().getActiveCustomer());
        boolean listed = false;
        // listed becomes true once any of the customer's workgroups matches both the new id and
        // the description, and the |= keeps it true.
        for (Workgroup workgroup : BeanManager.getWorkgroupService().getByCustomerNumber(mailedBy.getCustomer())) {
            listed |= workgroup.getId().equals(created) && "Front office".equals(workgroup.getWorkgroupDesc());
        }
        assertTrue(listed);
        // the binding holds at the next sign-in: no wizard is needed
        BeanManager.getLoginService().login("clerk", "clerk1234");
        assertEquals(created, BeanManager.getClientState().getWorkgroup());
    }

    @Test
    void addressBookLocationIsKeptPerUserAndWorkgroup() {
        AddressBookSelector selector = BeanManager.getAddressBookSelector();
        BeanManager.getLoginService().login("demo", "demo1234");
        // No location has been chosen yet for this user and workgroup, and no local book exists.
        assertNull(selector.getAddressBookLocation());
        assertFalse(selector.localAddressBookExists());

        AddressBookLocationInfo remote = new AddressBookLocationInfo();
        remote.setAddressBookLocation(AddressBookLocation.REMOTE);
        // The checks go from least to most complete configuration: only the location set, then an
        // unloadable driver class, then a real driver with a TCP URL that the test expects to be
        // refused, then an in-memory URL that connects but lacks the expected tables.
        assertEquals(ConnectionTestResult.IncompleteConfiguration, selector.checkAddressBookConnectionInfo(remote));
        remote.setHostIp("localhost");
        remote.setPort(1521);
        remote.setUser("book");
        remote.setPassword("secret");
        remote.setSid("books");
        remote.setDriver("no.such.Driver");
        remote.setProtocol("h2:mem");
        assertEquals(ConnectionTestResult.DriverNotFoundOrCannotBeLoaded, selector.checkAddressBookConnectionInfo(remote));
        remote.setDriver("org.h2.Driver");
        remote.setProtocol("h2:tcp");
        assertEquals(ConnectionTestResult.ConnectionRefused, selector.checkAddressBookConnectionInfo(remote));
        remote.setProtocol("h2:mem");
        assertEquals(ConnectionTestResult.IncorrectTableStructure, selector.checkAddressBookConnectionInfo(remote));

        AddressBookLocationInfo local = new AddressBookLocationInfo();
        local.setAddressBookLocation(AddressBookLocation.LOCAL);
        // Choosing LOCAL stores the location and makes the book writable.
        selector.setAddressBookConnectionInfo(local);
        assertEquals(AddressBookLocation.LOCAL, selector.getAddressBookLocation());
        assertTrue(selector.isAddressBookWritable());

        // another user of the same workgroup has not chosen yet; the wizard would offer LOCAL
        BeanManager.getClientState().getClientStateData().setUserId("clerk");
        assertNull(selector.getAddressBookLocation());
        assertTrue(selector.localAddressBookExists());
    }
}
