/*
 * Tests the progress dialog of a background task through real Swing windows. The task blocks on a
 * latch, so it keeps running while the test finds the showing dialog and checks its size and
 * progress bar. Releasing the latch lets the task finish, and the test then clicks the Close
 * button and checks that the dialog is disposed. All Swing state is read or changed on the event
 * dispatch thread, while the waits poll from the test thread with a 10-second limit.
 */
package cpdt.desktop.wizard;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cpdt.client.task.Task;

import java.awt.Window;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import javax.swing.JButton;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * The progress dialog of a background task: it shows while the task runs, and its Close button
 * ends it once the task is done.
 */
class TaskProgressDialogTest {

    @Test
    void theDialogShowsWhileTheTaskRunsAndClosesWhenDone() throws Exception {
        CountDownLatch release = new CountDownLatch(1);
        // execute blocks until the latch is counted down, so the dialog can be checked while the
        // task is still running.
        Task<String> task = new Task<String>("waiting", true) {
            @Override
            protected String execute() throws Exception {
                release.await();
                return "done";
            }
        };
        BDTTask descriptor = new BDTTask(task, "Waiting", "Starting", "Running", "Finished", "", "%d of %d", "All done");
        // The dialog is built on the event dispatch thread, and the test finds it afterwards
        // through the list of open windows.
        SwingUtilities.invokeLater(() -> new TaskProgressDialog(null, descriptor));

        TaskProgressDialog dialog = waitForDialog();
        // An assertion that fails inside invokeAndWait is rethrown wrapped in an
        // InvocationTargetException, so the test still fails.
        SwingUtilities.invokeAndWait(() -> {
            assertTrue(dialog.getWidth() > 0 && dialog.getHeight() > 0);
            assertTrue(dialog.getContentPane().isAncestorOf(find(dialog, JProgressBar.class)));
        });

        release.countDown();
        // The Close button is looked up by its text and is expected to be there once the task is
        // done.
        waitFor(() -> task.isDone() && find(dialog, JButton.class, "Close") != null);
        SwingUtilities.invokeAndWait(() -> find(dialog, JButton.class, "Close").doClick());
        waitFor(() -> !dialog.isShowing());
        // A window that is no longer displayable has been disposed, not just hidden.
        assertFalse(dialog.isDisplayable());
    }

    /**
     * Each poll scans every open window and keeps the last showing TaskProgressDialog it finds.
     */
    private static TaskProgressDialog waitForDialog() throws Exception {
        TaskProgressDialog[] found = new TaskProgressDialog[1];
        waitFor(() -> {
            for (Window window : Window.getWindows()) {
                if (window instanceof TaskProgressDialog && window.isShowing()) {
                    found[0] = (TaskProgressDialog) window;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static <C extends java.awt.Component> C find(java.awt.Container root, Class<C> type) {
        return find(root, type, null);
    }

    /**
     * Searches depth-first in component order and returns the first match, or null. With a
     * non-null text the child is cast to JButton, so text is only passed when type is JButton.
     */
    private static <C extends java.awt.Component> C find(java.awt.Container root, Class<C> type, String text) {
        for (java.awt.Component child : root.getComponents()) {
            if (type.isInstance(child) && (text == null || text.equals(((JButton) child).getText()))) {
                return type.cast(child);
            }
            if (child instanceof java.awt.Container) {
                C inner = find((java.awt.Container) child, type, text);
                if (inner != null) {
                    return inner;
                }
            }
        }
        return null;
    }

    /**
     * Polls every 50 ms and fails with "timed out" once 10 seconds have passed without the
     * condition turning true.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue(System.currentTimeMillis() < end, "timed out");
            Thread.sleep(50);
        }
    }
}
