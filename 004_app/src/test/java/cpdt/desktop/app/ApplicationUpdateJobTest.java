/*
 * Checks the client update step with the program started but nobody signed in. The offered and
 * minimum versions come from system properties the tests set. java.io.tmpdir is pointed at a
 * per-test folder so the downloaded installer lands where the test can read it, and
 * restoreSettings resets all three properties after every test. The first test runs
 * updateApplication on a second thread because the update message is a modal dialog that blocks
 * it. The test thread finds that dialog, clicks its first button on the event thread and then
 * waits for the worker to finish.
 */
package cpdt.desktop.app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cpdt.client.exception.ClientCommonException;
import cpdt.client.exception.ClientCommonExceptionId;
import cpdt.desktop.appupdate.ApplicationUpdater;
import cpdt.desktop.global.BeanManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The automatic application update: the server's version information, the update message, the
 * updater launched with the download address and file, the second version check.
 */
class ApplicationUpdateJobTest {

    @TempDir
    static Path estDataRoot;

    /**
     * Non-static, so each test gets its own folder, unlike the data root the class shares.
     */
    @TempDir
    Path downloadFolder;

    /**
     * Read when each test instance is built, before any test changes the property, so
     * restoreSettings can put the original value back.
     */
    private final String tmpdir = System.getProperty("java.io.tmpdir");

    @BeforeAll
    static void startContext() {
        TestApplication.start(estDataRoot);
    }

    @AfterEach
    void restoreSettings() {
        System.setProperty("java.io.tmpdir", tmpdir);
        System.clearProperty("clientupdate.standin.latestVersion");
        System.clearProperty("clientupdate.standin.minimumVersion");
    }

    @Test
    void anUpdateOfferedByTheServerFetchesItsInstallerIntoTheTemporaryFolder() throws Exception {
        ApplicationUpdater updater = BeanManager.getApplicationUpdater();
        System.setProperty("java.io.tmpdir", downloadFolder.toString());
        // the seed's own version is the client's: nothing offered, nothing fetched
        updater.updateApplication(true);
        assertFalse(updater.isUpdateAvailable());

        System.setProperty("clientupdate.standin.latestVersion", "1.1");
        // Runs on its own thread because the message dialog blocks updateApplication until it is
        // closed.
        Thread login = new Thread(() -> updater.updateApplication(true));
        login.start();
        // the update message; closing it lets the updater run
        Dialog message = waitForDialog();
        // Clicks the first JButton the depth-first search finds in the dialog, on the event thread
        // through invokeAndWait.
        SwingUtilities.invokeAndWait(() -> find(message, JButton.class).get(0).doClick());
        // Waits at most 20 seconds; isAlive afterwards tells a timeout apart from an updater that
        // finished.
        login.join(20000);
        assertFalse(login.isAlive());

        assertTrue(updater.isUpdateAvailable());
        // The installer is expected under this file name in the redirected temporary folder,
        // holding the marker text checked next.
        Path installer = downloadFolder.resolve("cpdt-client-setup.sh");
        assertTrue(new String(Files.readAllBytes(installer), StandardCharsets.UTF_8).contains("Stand-in installer"));
    }

    @Test
    void aVersionTheServerNoLongerAcceptsWithNoUpdateIsRefused() {
        // With a minimum version set and no newer version offered, updateApplication is expected
        // to throw instead of opening any dialog.
        System.setProperty("clientupdate.standin.minimumVersion", "2.0");
        ClientCommonException refused = assertThrows(ClientCommonException.class,
                () -> BeanManager.getApplicationUpdater().updateApplication(true));
        assertEquals(ClientCommonExceptionId.INCOMPATIBLE_CLIENT_VERSION, refused.getMessageIdentifier());
    }

    private static Dialog waitForDialog() throws InterruptedException {
        // Polls up to 200 times at 100 ms, about 20 seconds, and returns the first showing Dialog
        // of any kind.
        for (int i = 0; i < 200; i++) {
            for (Window window : Window.getWindows()) {
                if (window instanceof Dialog && window.isShowing()) {
                    return (Dialog) window;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("No dialog opened");
    }

    private static <C> List<C> find(Component root, Class<C> type) {
        List<C> found = new ArrayList<C>();
        // Searches depth-first, checking the root before its children in component order, so
        // matches come back in that order.
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof Container) {
            for (Component child : ((Container) root).getComponents()) {
                found.addAll(find(child, type));
            }
        }
        return found;
    }
}
