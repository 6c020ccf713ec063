/*
 * Drives Swing dialogs from a test thread for two shipping jobs. The history export is run through
 * its adapter on the event thread; the test then polls every open window for the expected message,
 * closes that dialog and waits until no dialog is showing. The task runner test runs a task that
 * reports no progress under a popup progress configuration, waits for the completion callback, and
 * checks that the progress dialog closes as well. Each wait polls every 50 ms and fails the test
 * after ten seconds.
 */
package cpdt.desktop.shipping;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cpdt.client.task.Task;
import cpdt.client.task.TaskResult;
import cpdt.desktop.backgroundtasks.TaskCompletionActivity;
import cpdt.desktop.backgroundtasks.TaskConfiguration;
import cpdt.desktop.backgroundtasks.TaskDescriptor;
import cpdt.desktop.backgroundtasks.TaskRunner;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.pmodel.history.ExportDRHistory;
import cpdt.desktop.pmodel.history.ExportDRHistoryAdapter;
import cpdt.desktop.pmodel.history.ExportDRHistoryModel;
import cpdt.desktop.util.CustomerUtil;
import cpdt.domain.common.CustomerId;
import cpdt.domain.common.JobId;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.apache.commons.lang.time.DateUtils;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Shipping jobs: the history export from the History node's Export, and the task
 * runner's progress dialog for a task that reports no progress.
 */
class HistoryExportAndProgressJobsTest {

    /**
     * One temporary folder is shared by the whole class; export targets are created inside it.
     */
    @TempDir
    static Path estDataRoot;

    static CustomerId customer;
    static JobId defaultJob;

    @BeforeAll
    static void startContextAndSignIn() {
        // The customer is kept so the reconcile in the export test runs for the signed-in
        // customer.
        customer = ShippingFixture.start(estDataRoot);
        defaultJob = ShippingFixture.defaultJob();
    }

    /**
     * Prints one shipment with a fixed Halifax address; only the name differs between calls.
     */
    private static void print(String name) {
        ShippingFixture.print(ShippingFixture.shipment(name, "Halifax", "NS", "B3H 1A1", "1500"));
    }

    /** Every text a window shows. */
    private static void texts(Component component, List<String> into) {
        // Labels, text components and option pane messages are the sources of text collected;
        // String.valueOf turns a null message into "null" instead of failing.
        if (component instanceof JLabel) {
            into.add(((JLabel) component).getText());
        } else if (component instanceof JTextComponent) {
            into.add(((JTextComponent) component).getText());
        } else if (component instanceof JOptionPane) {
            into.add(String.valueOf(((JOptionPane) component).getMessage()));
        }
        // A JOptionPane is itself a Container, so its child labels are walked as well as its
        // message.
        if (component instanceof Container) {
            for (Component child : ((Container) component).getComponents()) {
                texts(child, into);
            }
        }
    }

    /** Waits for the dialog showing the text, and closes it as its Close button does. */
    private static void closeDialogShowing(String text) throws Exception {
        // A list holds the match because the lambda cannot assign to a local variable.
        List<Dialog> found = new ArrayList<Dialog>();
        // Every poll scans all windows afresh, so a dialog that opens after the first scan is
        // still found.
        waitFor(() -> {
            for (Window window : Window.getWindows()) {
                List<String> shown = new ArrayList<String>();
                texts(window, shown);
                // Texts are joined with spaces, so a message split across several labels still
                // matches as one string.
                if (window instanceof Dialog && window.isShowing() && String.join(" ", shown).contains(text)) {
                    found.add((Dialog) window);
                    return true;
                }
            }
            return false;
        });
        // invokeAndWait makes the dispose finish on the event thread before the caller goes on to
        // check that no dialog is showing.
        SwingUtilities.invokeAndWait(() -> found.get(0).dispose());
    }

    /**
     * Returns false as soon as any dialog is showing, whether it belongs to this test or not.
     */
    private static boolean noDialogShowing() {
        for (Window window : Window.getWindows()) {
            if (window instanceof Dialog && window.isShowing()) {
                return false;
            }
        }
        return true;
    }

    private static void waitFor(BooleanSupplier condition) throws Exception {
        // The deadline is 10000 ms from the first check.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            // Once the deadline passes the test fails with "timed out" instead of looping forever.
            assertTrue(System.currentTimeMillis() < end, "timed out");
            Thread.sleep(50);
        }
    }

    /** The History node's Export dialog with its fields filled in, applied on the event thread. */
    private static void export(ExportDRHistoryAdapter adapter, Date day, boolean csv, String fileOrFolder, String shown) throws Exception {
        // The adapter's model wraps the ExportDRHistory bean, and the fields are set on that bean
        // directly, as the dialog's inputs would set them.
        ExportDRHistory values = adapter.getBean().getBean();
        // Start and end are the same day, so only that day's reconciled items are exported.
        values.setStartDate(day);
        values.setEndDate(day);
        values.setCsvFormat(csv);
        values.setFileOrFolder(fileOrFolder);
        // invokeLater lets the test thread go on to find and close the message the export shows;
        // invokeAndWait would not return while that runnable was still running.
        SwingUtilities.invokeLater(adapter::exportHistoryItem);
        // The expected text includes the item count and path, so a wrong count or target fails
        // here as a timeout.
        closeDialogShowing(shown);
        waitFor(HistoryExportAndProgressJobsTest::noDialogShowing);
    }

    @Test
    void historyExportWritesTheReconciledShipmentsAsXmlAndCsv() throws Exception {
        // The two shipments are reconciled first, and export then selects them for today's date.
        print("Lee Tremblay");
        print("Sam Roy");
        BeanManager.getReconciler().beginSession(customer);
        assertEquals(1, BeanManager.getReconciler().reconcile(customer,
                BeanManager.getReconciler().getInductionSetHeaders(Collections.singletonList(defaultJob))));
        BeanManager.getReconciler().endSession();

        // as the dialog opens: the days picked at midnight, mailed on behalf of "All"
        ExportDRHistoryAdapter adapter = new ExportDRHistoryAdapter(new ExportDRHistoryModel(new ExportDRHistory()));
        // The customer id is set to ALL_CUSTOMER_ID, as the dialog sets it when it opens.
        adapter.getBean().getBean().setMoboCustomerId(CustomerUtil.ALL_CUSTOMER_ID);
        // Truncating to the day gives midnight, the value the dialog's date pickers hold.
        Date today = DateUtils.truncate(new Date(), Calendar.DATE);
        // The path is given without an extension, and the XML export writes it with ".xml" added.
        String file = estDataRoot.resolve("history").toString();
        export(adapter, today, false, file, "2 items were exported to the file " + file);
        String xml = new String(Files.readAllBytes(new File(file + ".xml").toPath()), StandardCharsets.UTF_8);
        assertTrue(xml.contains("Lee Tremblay") && xml.contains("Sam Roy"), xml);
        // Parsing the file fails if the export wrote anything other than well-formed XML.
        assertNotNull(javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(file + ".xml")));

        // The CSV export takes a folder, so a new empty folder keeps earlier files out of the
        // check.
        File folder = Files.createDirectory(estDataRoot.resolve("csv")).toFile();
        export(adapter, today, true, folder.getPath(), "2 items were exported to the folder " + folder.getPath());
        StringBuilder csv = new StringBuilder();
        // Every file in the folder is concatenated, so the check does not depend on how the export
        // names or splits its files.
        for (File written : folder.listFiles()) {
            csv.append(new String(Files.readAllBytes(written.toPath()), StandardCharsets.UTF_8));
        }
        assertTrue(csv.toString().contains("Lee Tremblay") && csv.toString().contains("Sam Roy"), csv.toString());

        // nothing was reconciled yesterday
        String before = estDataRoot.resolve("yesterday.xml").toString();
        // Yesterday has no reconciled items, so the dialog must report 0 items for that day's
        // export.
        export(adapter, DateUtils.addDays(today, -1), false, before, "0 items were exported to the file " + before);
    }

    @Test
    void aTaskThatReportsNoProgressStillClosesItsProgressDialog() throws Exception {
        // The task returns this exact object, so the callback's result can be compared by
        // identity.
        TaskResult quiet = new TaskResult();
        Task<TaskResult> task = new Task<TaskResult>("quiet task", false) {
            @Override
            protected TaskResult execute() {
                return quiet;
            }
        };
        // Successes and errors both go into one list, so a single equality check shows that
        // exactly one callback ran and that it was taskCompleted with the same result.
        List<Object> results = new ArrayList<Object>();
        TaskCompletionActivity<TaskResult> completion = new TaskCompletionActivity<TaskResult>() {
            public void taskCompleted(TaskDescriptor<TaskResult> descriptor, TaskResult result) {
                results.add(result);
            }

            public void taskError(TaskDescriptor<TaskResult> descriptor, Exception ex) {
                results.add(ex);
            }
        };
        TaskRunner runner = BeanManager.getTaskRunner();
        TaskDescriptor<TaskResult> descriptor = runner.prepareTask(task, completion,
                TaskConfiguration.getInstancePopupProgress("Quiet", "Quiet task"));
        // run is called on the event thread, and the test waits on the callback rather than on run
        // returning.
        SwingUtilities.invokeAndWait(() -> runner.run(descriptor));

        waitFor(() -> !results.isEmpty());
        assertEquals(List.of(quiet), results);
        // After completion the popup progress dialog must close even though the task never
        // reported progress.
        waitFor(HistoryExportAndProgressJobsTest::noDialogShowing);
    }
}
