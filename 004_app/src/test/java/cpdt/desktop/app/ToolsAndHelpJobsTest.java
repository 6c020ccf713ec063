/*
 * Drives the main window's Tools and Help jobs on a context where demo is signed in, the local
 * address book is chosen and the customer is loaded once for the class in signIn. Jobs that open
 * web pages are checked by capturing the BrowserLauncher log with a logback ListAppender attached
 * around each test. opened() runs a job and reads the first argument of each log event as the
 * address handed to the browser, accepting the IllegalStateException raised when no browser
 * exists. Dialog jobs are started on the event thread; the test thread polls Window.getWindows()
 * through waitFor or waitForDialog, then acts on the components it finds through invokeAndWait.
 * The locale is shared state: tests that switch to French rely on stopWatching to switch back to
 * English, which also clears the cache.
 */
package cpdt.desktop.app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.read.ListAppender;

import com.jgoodies.uif.application.ApplicationContext;

import cpdt.client.address.AddressBookLocation;
import cpdt.client.address.AddressBookLocationInfo;
import cpdt.client.notification.ClientNotification;
import cpdt.client.notification.ClientNotificationType;
import cpdt.client.notification.NotificationCategory;
import cpdt.client.task.Task;
import cpdt.desktop.backgroundtasks.TaskCompletionActivity;
import cpdt.desktop.backgroundtasks.TaskConfiguration;
import cpdt.desktop.backgroundtasks.TaskDescriptor;
import cpdt.desktop.backgroundtasks.TaskRunner;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.notification.DesktopNotification;
import cpdt.desktop.pmodel.MainModel;
import cpdt.desktop.pmodel.backgroundtasks.TaskListTableModel;
import cpdt.desktop.pmodel.helpDesk.SendLog;
import cpdt.desktop.pmodel.helpDesk.SendLogAdapter;
import cpdt.desktop.pmodel.helpDesk.SendLogModel;
import cpdt.desktop.util.HelpUtil;
import cpdt.desktop.util.ResourceHelper;
import cpdt.desktop.view.ToolBarView;
import cpdt.desktop.view.carbonneutral.CarbonNeutralInfoDialog;
import cpdt.desktop.view.renderers.PaymentMethodIdComboRenderer;
import cpdt.desktop.view.util.BrowserLauncher;
import cpdt.domain.common.PaymentMethodId;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.slf4j.LoggerFactory;

/**
 * The Tools and Help jobs and the main window's own jobs, with demo signed in and its customer loaded:
 * messages, background tasks, toolbar text, the pages handed to the browser, the About box and sending the log.
 */
class ToolsAndHelpJobsTest {

    /**
     * Base address of the business pages; the page jobs below are expected to append their own
     * path to it.
     */
    private static final String SITE = "https://www.example.com/en/business/";

    @TempDir
    static Path estDataRoot;

    /**
     * One appender per test instance; it is started in watchBrowser and detached in stopWatching,
     * so events from other tests are not kept.
     */
    private final ListAppender<ILoggingEvent> browser = new ListAppender<ILoggingEvent>();

    @BeforeAll
    static void signIn() throws Exception {
        // Built once for the whole class, so every test shares the signed-in session, the loaded
        // customer and the client locale.
        TestApplication.start(estDataRoot);
        // as the start-up registers them
        BeanManager.getNotificationManager().addListener(BeanManager.getMessagesModel());
        // Signs in on the test thread; only the customer load below runs on the event thread.
        BeanManager.getLoginService().login("demo", "demo1234");
        // the rest of MainModel's login: the address book on this computer, then the customer
        AddressBookLocationInfo location = new AddressBookLocationInfo();
        location.setAddressBookLocation(AddressBookLocation.LOCAL);
        BeanManager.getAddressBookSelector().setAddressBookConnectionInfo(location);
        // Run on the event thread and waited for, so the customer is loaded before the first test
        // starts.
        SwingUtilities.invokeAndWait(() -> BeanManager.getCustomers().login());
    }

    @BeforeEach
    void watchBrowser() {
        // A ListAppender records events only once it has been started.
        browser.start();
        ((Logger) LoggerFactory.getLogger(BrowserLauncher.class)).addAppender(browser);
    }

    @AfterEach
    void stopWatching() {
        ((Logger) LoggerFactory.getLogger(BrowserLauncher.class)).detachAppender(browser);
        // Switches back only when a test changed the locale, so tests that stayed in English do
        // not clear the cache.
        if (!Locale.CANADA.equals(BeanManager.getClientState().getLocale())) {
            switchLanguage(Locale.CANADA);
        }
    }

    /** As the login screen's language choice does: the new locale, and the server's answers read again. */
    static void switchLanguage(Locale locale) {
        // The locale is set before the cache is cleared, so the next server read fetches its
        // answers in the new language; the cache tests in ProxyAndCacheJobsTest rely on this.
        BeanManager.getClientState().setLocale(locale);
        BeanManager.getCacheEntryHandler().clearCache();
    }

    /** Runs the job and returns the addresses it handed to the browser (there is none on this machine). */
    private List<String> opened(Runnable job) {
        // Cleared so the result holds only the addresses logged by this job.
        browser.list.clear();
        try {
            job.run();
        } catch (IllegalStateException noBrowserHere) {
            assertTrue(noBrowserHere.getMessage().startsWith("Could not open a browser"));
        }
        List<String> urls = new ArrayList<String>();
        for (ILoggingEvent event : browser.list) {
            // Takes the first argument of each logged event as the address; a job that logs
            // nothing returns an empty list.
            urls.add(String.valueOf(event.getArgumentArray()[0]));
        }
        return urls;
    }

    private static MainModel main() {
        return BeanManager.getMainModel();
    }

    @Test
    void messagesListTheNotificationsOfTheSession() throws Exception {
        // The messages model may receive the notification after this call returns, so the test
        // polls before reading the list.
        BeanManager.getNotificationService().notifyListeners(
                new ClientNotification(NotificationCategory.LOGIN, ClientNotificationType.LOGIN_SUCCESSFUL));
        waitFor(() -> !BeanManager.getMessagesModel().getMessages().isEmpty());
        DesktopNotification last = BeanManager.getMessagesModel().getMessages()
                .get(BeanManager.getMessagesModel().getMessages().size() - 1);
        // The newest message is the last in the list; its text must contain the given code.
        assertTrue(last.getLocalizedText().contains("9201"), last.getLocalizedText());
    }

    @Test
    void messagesAreWordedInTheLanguageChosenAfterTheSwitch() throws Exception {
        // Counted first, because earlier tests in the shared session may already have added the
        // same English message.
        long english = messagesSaying("You are logged in");
        BeanManager.getNotificationService().notifyListeners(
                new ClientNotification(NotificationCategory.LOGIN, ClientNotificationType.LOGIN_SUCCESSFUL));
        // The test waits for the count to rise, not just for any match, so an older message cannot
        // satisfy it.
        waitFor(() -> messagesSaying("You are logged in") > english);
        switchLanguage(Locale.CANADA_FRENCH);
        BeanManager.getNotificationService().notifyListeners(
                new ClientNotification(NotificationCategory.LOGIN, ClientNotificationType.LOGIN_SUCCESSFUL));
        // After the switch, the same notification must be worded in French.
        waitFor(() -> messagesSaying("Vous \u00eates connect\u00e9") > 0);
    }

    private static long messagesSaying(String text) {
        var messages = BeanManager.getMessagesModel().getMessages();
        // The list is read under its read lock so it cannot change while the stream counts the
        // matches.
        messages.getReadWriteLock().readLock().lock();
        try {
            return messages.stream().filter(message -> message.getLocalizedText().contains(text)).count();
        } finally {
            messages.getReadWriteLock().readLock().unlock();
        }
    }

    @Test
    void aTaskSentToTheBackgroundIsListedUntilItIsStopped() throws Exception {
        CountDownLatch stopped = new CountDownLatch(1);
        // Loops until a stop is requested, reporting progress that cycles through the values of i
        // % 100 out of 100 (i = 101 reports 1 again).
        Task<String> task = new Task<String>("test task", true) {
            @Override
            protected String execute() throws Exception {
                for (int i = 1; !isStopRequested(); i++) {
                    setProgress(i % 100, 100);
                    Thread.sleep(20);
                }
                // Counted down only after the loop sees the stop request, so the test knows
                // execute() has ended.
                stopped.countDown();
                return "stopped";
            }
        };
        TaskConfiguration<String> configuration = new TaskConfiguration<String>();
        configuration.setName("Export");
        configuration.setDescription("Exporting");
        configuration.setStopWithoutPrompt(true);
        List<String> results = new ArrayList<String>();
        TaskCompletionActivity<String> completion = new TaskCompletionActivity<String>() {
            public void taskCompleted(TaskDescriptor<String> descriptor, String result) {
                results.add(result);
            }

            public void taskError(TaskDescriptor<String> descriptor, Exception ex) {
                results.add(ex.toString());
            }
        };
        TaskRunner runner = BeanManager.getTaskRunner();
        // prepareTask returns the descriptor whose actions, Background and Stop, the test invokes
        // below.
        TaskDescriptor<String> descriptor = runner.prepareTask(task, completion, configuration);
        runner.run(descriptor);

        // the progress dialog opens; its Background button sends the task to the task list
        Dialog progress = waitForDialog(d -> true);
        // The Background action is invoked directly on the event thread instead of clicking the
        // dialog's button.
        SwingUtilities.invokeAndWait(() -> descriptor.getAction(TaskDescriptor.ACTION_MOVE_BACKGROUND).actionPerformed(null));
        TaskListTableModel tasks = BeanManager.getTaskListModel().getTaskListTableModel();
        // Exactly one row right after the move: the task is listed while it runs.
        assertEquals(1, tasks.getRowCount());
        assertFalse(progress.isVisible());

        // Stop requested on the event thread; the task's loop notices it on its own thread.
        SwingUtilities.invokeAndWait(() -> descriptor.getStopAction().actionPerformed(null));
        assertTrue(stopped.await(10, TimeUnit.SECONDS));
        // The row goes away once the task has ended, which happens off the test thread, so the
        // count is polled.
        waitFor(() -> tasks.getRowCount() == 0);
        // The completion was called once with the task's return value, not with an error.
        assertEquals(List.of("stopped"), results);
    }

    @Test
    void toolbarTextIsHiddenAndShownFromTheRightClickMenu() throws Exception {
        // as the application view builds it, with the active category group's toolbar
        ToolBarView view = new ToolBarView();
        // Registered with the presentation chooser under the toolbar view's key, as the
        // application view does, before the panel is shown.
        BeanManager.getPresentationChooser().register(cpdt.desktop.view.ApplicationView.TOOL_BAR_VIEW, view);
        JFrame frame = new JFrame();
        try {
            SwingUtilities.invokeAndWait(() -> {
                // Built and shown on the event thread; the frame must be showing because
                // rightClickAndChoose picks only menu items that are showing.
                frame.getContentPane().add(view.getPanel());
                view.setCategoryGroupToolBar(activeToolBar());
                frame.pack();
                frame.setVisible(true);
            });
            assertTrue(view.isIconTextVisible());
            // Choosing the hide item must store "false" under the preference and remove the text
            // from every toolbar button.
            rightClickAndChoose(view.getPanel(), ResourceHelper.getString("toolbar.txtVisibleFalse"));
            assertFalse(view.isIconTextVisible());
            assertEquals("false", ApplicationContext.getInstance().getUserPreferences()
                    .get(ToolBarView.TEXT_VISIBLE_PREFRENCE_NAME, null));
            List<JButton> buttons = find(view.getPanel(), JButton.class);
            assertFalse(buttons.isEmpty());
            for (AbstractButton button : buttons) {
                // A null or empty text both count as hidden; the message shows any text that is
                // left.
                assertTrue(button.getText() == null || button.getText().isEmpty(), button.getText());
            }
            rightClickAndChoose(view.getPanel(), ResourceHelper.getString("toolbar.txtVisibleTrue"));
            assertTrue(view.isIconTextVisible());
            // After showing the text again, the first button has text once more and the preference
            // reads "true".
            assertFalse(find(view.getPanel(), JButton.class).get(0).getText().isEmpty());
            assertEquals("true", ApplicationContext.getInstance().getUserPreferences()
                    .get(ToolBarView.TEXT_VISIBLE_PREFRENCE_NAME, null));
        } finally {
            // Disposed on the event thread even when an assertion fails.
            SwingUtilities.invokeAndWait(frame::dispose);
        }
    }

    @Test
    void onlineReportingOpensTheReportsSiteInTheUsersLanguage() {
        // The same job run in both languages; only the language segment of the address may change.
        assertEquals(List.of("https://reports.example.com/en/"), opened(() -> main().reportingAction(null)));
        switchLanguage(Locale.CANADA_FRENCH);
        assertEquals(List.of("https://reports.example.com/fr/"), opened(() -> main().reportingAction(null)));
    }

    @Test
    void paymentMethodsAreNamedInTheUsersLanguage() {
        PaymentMethodIdComboRenderer renderer = new PaymentMethodIdComboRenderer();
        JList<Object> list = new JList<Object>();
        // The renderer is asked again after the switch and must give the French name for the same
        // payment method.
        assertEquals("Account", ((JLabel) renderer.getListCellRendererComponent(list,
                PaymentMethodId.ACCOUNT, 0, false, false)).getText());
        switchLanguage(Locale.CANADA_FRENCH);
        assertEquals("Compte", ((JLabel) renderer.getListCellRendererComponent(list,
                PaymentMethodId.ACCOUNT, 0, false, false)).getText());
    }

    @Test
    void parcelPickupOpensWithTheCustomerAndItsPostalCodeWithoutSpaces() {
        // no site address is set up yet: the postal code (K1A 0B1) comes from the customer's address
        assertEquals(List.of(SITE + "pickup?customer=0001234567&postalCode=K1A0B1"),
                opened(() -> main().openParcelPickup(null)));
    }

    @Test
    void aboutBoxShowsClientServerAndWorkgroupAndTheLicenceTexts() throws Exception {
        // Started with invokeLater so the test thread can wait for the box, read it and dispose
        // it.
        SwingUtilities.invokeLater(() -> main().aboutAction(null));
        // The About box is recognised as the showing dialog that contains a tabbed pane.
        Dialog about = waitForDialog(d -> !find(d, JTabbedPane.class).isEmpty());
        try {
            JTabbedPane tabs = find(about, JTabbedPane.class).get(0);
            assertEquals(4, tabs.getTabCount());
            List<JTextArea> texts = find(about, JTextArea.class);
            // In component order, the first two text areas hold the licence agreement and the
            // consent text.
            assertTrue(texts.get(0).getText().startsWith("END-USER LICENCE AGREEMENT"), texts.get(0).getText());
            assertTrue(texts.get(1).getText().startsWith("CONSENT TO RECEIVE ELECTRONIC MESSAGES"));
            List<String> cells = new ArrayList<String>();
            for (javax.swing.JTable table : find(tabs.getComponentAt(0), javax.swing.JTable.class)) {
                for (int row = 0; row < table.getRowCount(); row++) {
                    // Column 1 of every table on the first tab holds the values; they are
                    // collected to find the client version and the workgroup description.
                    cells.add(String.valueOf(table.getValueAt(row, 1)));
                }
            }
            assertTrue(cells.contains("1.0.0"), cells.toString());
            // The expected description is looked up from the workgroup id that the client state
            // holds for the session.
            assertTrue(cells.contains(BeanManager.getWorkgroupService()
                    .getWorkgroup(BeanManager.getClientState().getWorkgroup()).getWorkgroupDesc()), cells.toString());
        } finally {
            SwingUtilities.invokeAndWait(about::dispose);
        }
    }

    @Test
    void helpContentsOpensTheTableOfContents() {
        assertEquals(List.of("https://help.example.com/en/applicationtableofcontents.html"),
                opened(() -> main().contentsAction(null)));
    }

    @Test
    void f1OpensTheHelpPageOfTheFocusedComponent() throws Exception {
        JFrame frame = new JFrame();
        try {
            javax.swing.JTextField field = new javax.swing.JTextField(10);
            SwingUtilities.invokeAndWait(() -> {
                // Wraps the field in a panel that carries the help context id, so help is looked
                // up from the focused component.
                frame.getContentPane().add(HelpUtil.wrapInHelpContextPanel(field, "dialogs.about"));
                frame.pack();
                frame.setVisible(true);
                field.requestFocus();
            });
            // Focus arrives later on the event thread, so it is polled before help is asked for.
            waitFor(field::isFocusOwner);
            List<String> urls = new ArrayList<String>();
            // Run on the event thread while the field holds focus; exactly one address is
            // expected.
            SwingUtilities.invokeAndWait(() -> urls.addAll(opened(HelpUtil::showContextSensitiveHelp)));
            assertEquals(1, urls.size());
            assertTrue(urls.get(0).startsWith("https://help.example.com/en/"), urls.get(0));
        } finally {
            SwingUtilities.invokeAndWait(frame::dispose);
        }
    }

    @Test
    void informationAndResourcesOpensTheBusinessPage() {
        assertEquals(List.of(SITE), opened(() -> main().InformationAndResources(null)));
    }

    @Test
    void newsOpensTheNewsPage() {
        // The expected address is whatever the news config service gives under the current English
        // locale.
        List<String> urls = opened(() -> main().news(null));
        assertEquals(List.of(BeanManager.getNewsConfigService().getNewsUrl()), urls);
        // The page name ends with the English news file, matching the locale.
        assertTrue(urls.get(0).endsWith("news_en.html"), urls.get(0));
    }

    @Test
    void householderCountsOpensItsPage() {
        assertEquals(List.of(SITE + "householder-counts"), opened(() -> main().houseHolderCounts(null)));
    }

    @Test
    void somDeletionOpensItsPage() {
        assertEquals(List.of(SITE + "statement-of-mailing/delete"), opened(() -> main().somDeletion(null)));
    }

    @Test
    void manifestCancellationOpensItsPage() {
        assertEquals(List.of(SITE + "manifest/cancel"), opened(() -> main().manifestCancellation(null)));
    }

    @Test
    void onlineProfileOpensItsPage() {
        assertEquals(List.of(SITE + "profile"), opened(() -> main().onlineProfile(null)));
    }

    @Test
    void feedbackOpensTheSurvey() {
        assertEquals(List.of("https://survey.example.com/en/"), opened(() -> main().openOpinion(null)));
    }

    @Test
    void liveChatOpensWithTheAccountWithoutItsFirstThreeDigits() {
        assertEquals(List.of("https://chat.example.com/en/start?account=1234567"), opened(HelpUtil::openLiveChat));
    }

    @Test
    void sendLogRequiresTheContactDetails() {
        SendLogAdapter adapter = new SendLogAdapter(new SendLogModel(new SendLog()));
        // Sending with no field filled in must fail and produce four validation messages.
        adapter.sendLog(null);
        assertFalse(adapter.isSendLogSucceed());
        assertEquals(4, adapter.getValidationResultModel().getResult().size());
        adapter.setValue(SendLogModel.TICKET_NUMBER, "T-100");
        adapter.setValue(SendLogModel.CONTACT_NAME, "Pat Lee");
        adapter.setValue(SendLogModel.PHONE, "613 555 0100");
        adapter.setValue(SendLogModel.EMAIL, "pat.lee");
        // With ticket, name and phone filled and an email lacking the at sign, one validation
        // message remains.
        assertEquals(1, adapter.validate().getResult().size());
        adapter.setValue(SendLogModel.EMAIL, "pat.lee@example.com");
        // A well-formed email leaves no validation messages.
        assertTrue(adapter.validate().getResult().isEmpty());
    }

    @Test
    void carbonNeutralInfoButtonOpensItsPage() throws Exception {
        // Opened with invokeLater so the dialog can be found and its button clicked from the test
        // thread.
        SwingUtilities.invokeLater(() -> new CarbonNeutralInfoDialog().open());
        String label = ResourceHelper.getString("carbonNeutral.viewButton");
        Dialog dialog = waitForDialog(d -> find(d, JButton.class).stream().anyMatch(b -> label.equals(b.getText())));
        try {
            // The button is found by its localised label rather than by its position in the
            // dialog.
            JButton view = find(dialog, JButton.class).stream().filter(b -> label.equals(b.getText())).findFirst().get();
            List<String> urls = new ArrayList<String>();
            // doClick runs on the event thread inside opened(), which captures the address the
            // button hands to the browser.
            SwingUtilities.invokeAndWait(() -> urls.addAll(opened(view::doClick)));
            assertEquals(List.of(SITE + "carbon-neutral"), urls);
        } finally {
            SwingUtilities.invokeAndWait(dialog::dispose);
        }
    }

    // --- helpers: windows, components and waiting

    private static JToolBar activeToolBar() {
        // Returns the main toolbar of the customizer for the category group currently selected in
        // the registry.
        cpdt.desktop.categorycustomizer.CategoryGroupRegistry registry = BeanManager.getCategoryGroupRegistry();
        return registry.getCustomizer(registry.getSelectableCategoryGroups().getSelection())
                .getToolBarCustomizer().getMainToolBar();
    }

    private static void rightClickAndChoose(JComponent panel, String item) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // A button-3 MOUSE_RELEASED marked as a popup trigger, handed straight to the panel's
            // listeners instead of being posted to the event queue.
            MouseEvent click = new MouseEvent(panel, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(),
                    MouseEvent.BUTTON3_DOWN_MASK, 5, 5, 1, true, MouseEvent.BUTTON3);
            for (java.awt.event.MouseListener listener : panel.getMouseListeners()) {
                listener.mouseReleased(click);
            }
        });
        List<JMenuItem> items = new ArrayList<JMenuItem>();
        // The list is rebuilt on each poll; only showing items whose text equals the wanted label
        // are kept.
        waitFor(() -> {
            items.clear();
            for (Window window : Window.getWindows()) {
                items.addAll(find(window, JMenuItem.class));
            }
            items.removeIf(menuItem -> !menuItem.isShowing() || !item.equals(menuItem.getText()));
            return !items.isEmpty();
        });
        SwingUtilities.invokeAndWait(() -> {
            // Clicks the first match, then clears the menu selection path so the popup does not
            // stay open into the next step.
            items.get(0).doClick();
            javax.swing.MenuSelectionManager.defaultManager().clearSelectedPath();
        });
    }

    private static Dialog waitForDialog(Predicate<Dialog> which) throws Exception {
        List<Dialog> found = new ArrayList<Dialog>();
        waitFor(() -> {
            for (Window window : Window.getWindows()) {
                if (window instanceof Dialog && window.isShowing() && which.test((Dialog) window)) {
                    found.add((Dialog) window);
                    return true;
                }
            }
            return false;
        });
        // waitFor returns only after a match was added, so found always holds at least one dialog
        // here.
        return found.get(0);
    }

    private static <C> List<C> find(Component root, Class<C> type) {
        List<C> found = new ArrayList<C>();
        // The root itself is included, and results come back in depth-first component order.
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof Container) {
            for (Component child : ((Container) root).getComponents()) {
                found.addAll(find(child, type));
            }
        }
        // A JMenu's items are held by its popup menu, which is not one of its children, so the
        // popup is searched as well.
        if (root instanceof javax.swing.JMenu) {
            found.addAll(find(((javax.swing.JMenu) root).getPopupMenu(), type));
        }
        return found;
    }

    /**
     * Like a boolean supplier, but allowed to throw checked exceptions so conditions may call
     * invokeAndWait or sleep.
     */
    private interface Condition {
        boolean holds() throws Exception;
    }

    private static void waitFor(Condition condition) throws Exception {
        // The condition is checked first, so one that already holds returns at once; otherwise it
        // polls every 50 ms and fails with "timed out" after 10 seconds.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.holds()) {
            assertTrue(System.currentTimeMillis() < end, "timed out");
            Thread.sleep(50);
        }
    }
}
