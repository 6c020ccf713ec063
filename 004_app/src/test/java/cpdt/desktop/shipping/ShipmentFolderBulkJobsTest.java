/*
 * Runs each folder-level bulk operation end to end against the running Spring context. Each test
 * builds a fresh folder with folderWith and runs one service operation, most of them as background
 * tasks driven to their end by ShippingFixture.run. It then checks the task's counters, the
 * folder's per-status counts from stats, or files written under the temporary data root.
 * startContextAndSignIn must run first: it starts the program, signs in and fills the shared
 * folder list and category that folderWith and the bulk-edit test draw on. Each test's per-folder
 * counts are its own, but the data root and its printer output folder are shared by the whole
 * class.
 */
package cpdt.desktop.shipping;

import static cpdt.desktop.shipping.ShippingFixture.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cpdt.client.dr.service.DeliveryRequestService;
import cpdt.client.notification.ClientNotification;
import cpdt.client.notification.NotificationCategory;
import cpdt.client.task.TaskResult;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.shipping.pmodel.dr.BulkEditModel;
import cpdt.desktop.shipping.pmodel.job.JobListModel;
import cpdt.domain.common.JobId;
import cpdt.domain.common.ProductCategory;
import cpdt.domain.common.ProductId;
import cpdt.domain.dr.BulkOperationPrintOrder;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.dr.DeliveryRequestBulkEditTemplate;
import cpdt.domain.dr.DeliveryRequestStatus;
import cpdt.domain.job.DrStatSummary;
import cpdt.domain.job.Job;

import java.io.File;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.dao.DataIntegrityViolationException;

/**
 * The bulk jobs of a shipment folder's pop-up menu through the services the Spring context joins:
 * export to XML, print, reprint, delete the unprinted, void, bulk edit
 * and publish, on shipments built as File > New builds them; and the list's print of a
 * shipment kept here only.
 */
class ShipmentFolderBulkJobsTest {

    @TempDir
    static Path estDataRoot;

    /**
     * Folder list with the default folder selected; folderWith builds each shipment through it
     * before moving it to the new folder.
     */
    private static JobListModel jobs;
    private static ProductCategory category;
    /**
     * Numbers the folders folderWith creates so each gets a distinct name; which number a test's
     * folder gets depends on run order.
     */
    private static int folderCount;

    @BeforeAll
    static void startContextAndSignIn() {
        ShippingFixture.start(estDataRoot);
        jobs = ShippingFixture.defaultFolder();
        category = ShippingFixture.defaultCategory();
    }

    /** A new folder with the given shipments saved as File > Save does (accepted); "draft" ones kept as drafts. */
    private static JobId folderWith(String... recipients) {
        // The folder is created before any shipment so its id exists; each shipment's job id is
        // set to that id before it is saved, which is what places it in the new folder.
        Job job = BeanManager.getJobService().newJob();
        job.setName("Folder " + (++folderCount));
        BeanManager.getJobService().create(job);
        DeliveryRequestService service = BeanManager.getDeliveryRequestService();
        for (String recipient : recipients) {
            DeliveryRequest dr = ShippingFixture.ottawaShipment(jobs, recipient);
            dr.setJobId(job.getId());
            // Recipients whose name begins with "draft" are kept locally as DRAFT, and all others
            // go through the remote create, giving the mix of statuses the bulk jobs must tell
            // apart.
            if (recipient.startsWith("draft")) {
                dr.setStatus(DeliveryRequestStatus.DRAFT);
                service.createLocalDeliveryRequest(dr);
            } else {
                service.createRemoteDeliveryRequest(dr);
            }
        }
        return job.getId();
    }

    private static DrStatSummary stats(JobId folder) {
        // Per-status counts of the folder, read back after each operation; the second argument is
        // false throughout this class.
        return BeanManager.getJobService().getJobStats(folder, false);
    }

    private static void printAll(JobId folder) throws Exception {
        // Prints every shipment of the folder and waits for the task to end; this is setup for the
        // reprint, delete and void tests.
        run(BeanManager.getDrBulkOperationService().bulkPrint(folder, BulkOperationPrintOrder.ORIGINAL_ORDER));
    }

    @Test
    void printsEveryPrintableShipmentOfAFolder() throws Exception {
        // Two saved shipments and one draft: the total is 3, the two saved ones count in
        // getSuccessCount, the draft counts apart in getSuccessCount2, and all three end up
        // printed.
        JobId folder = folderWith("Bea", "Al", "draft Cy");
        File labels = estDataRoot.resolve("printer-standin").toFile();
        // The output folder is shared by the class and may not exist yet, so the test compares
        // against the file count before its own print rather than an absolute number.
        int labelsBefore = labels.exists() ? labels.list().length : 0;

        TaskResult result = run(BeanManager.getDrBulkOperationService().bulkPrint(folder, BulkOperationPrintOrder.NAME));

        assertEquals(3, result.getTotalCount());
        assertEquals(2, result.getSuccessCount());
        assertEquals(1, result.getSuccessCount2());
        assertEquals(3, stats(folder).getPrintedCount());
        assertEquals(labelsBefore + 3, labels.list().length);
    }

    @Test
    void aRefusedShipmentIsListedInTheErrorFile() throws Exception {
        JobId folder = folderWith("Dee", "draft Ed");
        // This folder holds only one draft, so the first match is Ed's; it is read back in full
        // before its product is cleared.
        DeliveryRequest draft = BeanManager.getDeliveryRequestService().getDeliveryRequest(
                BeanManager.getDeliveryRequestQueryService().getDRIdsByJobIdByStatus(folder, DeliveryRequestStatus.DRAFT, null).get(0).getId());
        draft.getDeliverySpec().setProductId(null);
        // With no product the draft cannot be printed, so of the two shipments one succeeds and
        // one fails and is counted as rejected.
        BeanManager.getDeliveryRequestService().updateDraftDeliveryRequest(draft);

        TaskResult result = run(BeanManager.getDrBulkOperationService().bulkPrint(folder, BulkOperationPrintOrder.ORIGINAL_ORDER));

        assertEquals(1, result.getSuccessCount());
        assertEquals(1, result.getFailCount());
        assertEquals(1, stats(folder).getRejectedCount());
        String errors = new String(Files.readAllBytes(new File(result.getErrorFilePath()).toPath()), StandardCharsets.UTF_8);
        // The error file must name the refused shipment both by its id and by its recipient.
        assertTrue(errors.contains(draft.getId().toString()) && errors.contains("draft Ed"));
    }

    @Test
    void reprintsEveryPrintedShipment() throws Exception {
        JobId folder = folderWith("Flo", "Gus", "Hal");
        // Reprint works on printed shipments, so all three are printed first; all three then
        // reprint with no failures.
        printAll(folder);

        TaskResult result = run(BeanManager.getDrBulkOperationService().bulkReprint(folder, BulkOperationPrintOrder.ORIGINAL_ORDER));

        assertEquals(3, result.getSuccessCount());
        assertEquals(0, result.getFailCount());
    }

    @Test
    void deletesEveryUnprintedShipmentAndKeepsThePrinted() throws Exception {
        JobId folder = folderWith("Ida");
        printAll(folder);
        DeliveryRequestService service = BeanManager.getDeliveryRequestService();
        // The single printed shipment is moved into a folder that holds one saved shipment and one
        // draft, so the bulk delete faces all three statuses at once.
        DeliveryRequest printed = BeanManager.getDeliveryRequestQueryService()
                .getDRIdsByJobIdByStatus(folder, DeliveryRequestStatus.PRINTED, null).get(0);
        JobId more = folderWith("Jo", "draft Kim");
        service.moveDRsToJob(Arrays.asList(printed.getId()), more);

        assertEquals(0, BeanManager.getDrBulkOperationService().bulkDelete(more));

        DrStatSummary stats = stats(more);
        // Both unprinted shipments are gone, while the printed one remains.
        assertEquals(0, stats.getAcceptedCount() + stats.getDraftCount());
        assertEquals(1, stats.getPrintedCount());
        // the list's delete of a printed shipment meets the refusal it shows as M8001
        assertThrows(DataIntegrityViolationException.class, () -> service.deleteDeliveryRequest(printed.getId()));
    }

    @Test
    void voidsEveryPrintedShipment() throws Exception {
        JobId folder = folderWith("Lou", "Max", "Ned");
        printAll(folder);
        // One of the three is voided on its own first, leaving two for the bulk void; all three
        // ending VOIDED shows the earlier void is kept and that none stays printed.
        BeanManager.getDeliveryRequestService().voidDeliveryRequest(BeanManager.getDeliveryRequestQueryService()
                .getDRIdsByJobIdByStatus(folder, DeliveryRequestStatus.PRINTED, null).get(0).getId());

        BeanManager.getDrBulkOperationService().bulkVoid(folder);

        assertEquals(0, stats(folder).getPrintedCount());
        assertEquals(3, BeanManager.getDeliveryRequestQueryService()
                .getDRIdsByJobIdByStatus(folder, DeliveryRequestStatus.VOIDED, null).size());
    }

    @Test
    void exportsAFoldersShipmentsToXml() throws Exception {
        JobId folder = folderWith("Oda", "Pia");
        File file = estDataRoot.resolve("folder.xml").toFile();

        // The export writes into the data root, and both shipments count as successes.
        TaskResult result = run(BeanManager.getDeliveryRequestExporter().exportDRs(folder, file));

        assertEquals(2, result.getSuccessCount());
        String xml = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        assertTrue(xml.startsWith("<?xml") && xml.contains("Oda") && xml.contains("Pia"));
        // Parsing throws on malformed XML, so reaching this assertion proves the file is well
        // formed, beyond the declaration and names checked above.
        assertNotNull(javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file));
    }

    @Test
    void bulkEditGivesEveryShipmentTheTemplatesValues() throws Exception {
        JobId folder = folderWith("Quin", "draft Rae");
        Job job = BeanManager.getJobService().getJob(folder);
        // Both the saved shipment and the draft count as editable.
        assertEquals(2, BeanManager.getDrBulkEditService().getEditableDeliveryRequestCount(job));
        // The template is made as File > New makes a shipment, with only its product and weight
        // changed.
        DeliveryRequest template = jobs.createNewDrModel(category).getBean();
        template.getDeliverySpec().setProductId(new ProductId("DOM.XP"));
        template.getDeliverySpec().getItemSpecification().getPhysicalCharacteristics().setWeight(new BigDecimal("2.5"));

        TaskResult result = run(BeanManager.getDrBulkEditService().bulkEdit(job,
                new DeliveryRequestBulkEditTemplate(template, null, null, category)));

        assertEquals(2, result.getSuccessCount());
        // Each status is checked on its own: the saved shipment and the draft must both carry the
        // new product and weight.
        for (DeliveryRequestStatus status : new DeliveryRequestStatus[] {DeliveryRequestStatus.ACCEPTED, DeliveryRequestStatus.DRAFT}) {
            DeliveryRequest edited = BeanManager.getDeliveryRequestQueryService().getDRIdsByJobIdByStatus(folder, status, null).get(0);
            assertEquals(new ProductId("DOM.XP"), edited.getDeliverySpec().getProductId());
            assertEquals(new BigDecimal("2.5"), edited.getDeliverySpec().getItemSpecification().getPhysicalCharacteristics().getWeight());
            // The recipient name, which the template does not set, survives the edit, so the bulk
            // edit does not blank it.
            assertFalse(edited.getDeliverySpec().getDestination().getRecipient().getName().isEmpty());
        }
    }

    @Test
    void publishSendsTheFoldersDraftsToTheServer() {
        JobId folder = folderWith("Sam", "draft Tia");

        // The folder has one draft, so the first call reports 1 and leaves 2 accepted; a second
        // call finds no drafts and reports 0.
        assertEquals(1, BeanManager.getPublishRequestService().requestPublish(folder));

        DrStatSummary stats = stats(folder);
        assertEquals(0, stats.getDraftCount());
        assertEquals(2, stats.getAcceptedCount());
        assertEquals(0, BeanManager.getPublishRequestService().requestPublish(folder));
    }

    /** What the folder's bulk edit opens: a template for each destination, ready for its dialog. */
    @Test
    void bulkEditDialogModelBuildsItsTemplates() {
        BulkEditModel model = new BulkEditModel(true, true, true, false);
        // The job id must be set before initModels, because the domestic template takes its job id
        // from the model.
        model.setJobID(folderWith("Wes"));
        model.initModels();
        assertEquals(model.getJobID(), model.getDomesticTemplate().getJobId());
        assertNotNull(model.getUsaTemplate());
        assertNotNull(model.getIntlTemplate());
    }

    /** The list's print of a shipment kept here only submits it first; the list hears it was printed. */
    @Test
    void printingADraftSubmitsItAndTellsTheLists() {
        JobId folder = folderWith("draft Xia");
        DeliveryRequest draft = BeanManager.getDeliveryRequestQueryService()
                .getDRIdsByJobIdByStatus(folder, DeliveryRequestStatus.DRAFT, null).get(0);
        List<ClientNotification> heard = new ArrayList<ClientNotification>();
        // The listener is added before the print so that any DRPRINT notification sent during
        // saveAndPrint is collected.
        BeanManager.getNotificationSenderService().addNotificationListener(heard::add);

        // One call takes the shipment from DRAFT to PRINTED; its status is then read back from the
        // service rather than taken from the object held here.
        BeanManager.getDeliveryRequestService().saveAndPrint(draft.getId());

        assertEquals(DeliveryRequestStatus.PRINTED, BeanManager.getDeliveryRequestService().getDeliveryRequest(draft.getId()).getStatus());
        // Matches the notification both by its category and by the id of the shipment it carries.
        assertTrue(heard.stream().anyMatch(n -> n.getCategory() == NotificationCategory.DRPRINT
                && draft.getId().equals(((DeliveryRequest) n.getTargetObject()).getId())));
    }
}
