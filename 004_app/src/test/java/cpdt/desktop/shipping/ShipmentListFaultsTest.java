/*
 * Checks three shipment-list outcomes against the running program, each test using its own
 * shipments: printing a copy of a printed shipment, voiding a saved but unprinted one, and a bulk
 * print task stopped before it starts. signIn starts the program on the temporary data root. It
 * also selects the default folder in the shared list model the tests build shipments from.
 */
package cpdt.desktop.shipping;

import static cpdt.desktop.shipping.ShippingFixture.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import cpdt.client.dr.service.DeliveryRequestService;
import cpdt.client.exception.ClientCommonException;
import cpdt.client.task.Task;
import cpdt.client.task.TaskResult;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.shipping.pmodel.dr.ShippingDRModel;
import cpdt.desktop.shipping.pmodel.job.JobListModel;
import cpdt.domain.dr.BulkOperationPrintOrder;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.job.Job;
import cpdt.rule.util.ApplicationMessages;

import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Jobs of the shipment list: a printed copy gets its own tracking number, voiding an accepted shipment meets
 * the server's refusal the list shows, and a stopped folder print counts the shipments it took on.
 */
class ShipmentListFaultsTest {

    @TempDir
    static Path estDataRoot;

    private static JobListModel jobs;

    @BeforeAll
    static void signIn() {
        ShippingFixture.start(estDataRoot);
        jobs = ShippingFixture.defaultFolder();
    }

    @Test
    void aPrintedCopyGetsItsOwnTrackingNumber() {
        DeliveryRequest printed = ShippingFixture.print(ShippingFixture.ottawaShipment(jobs, "Uma"));
        // The copy is made from the printed shipment's model, as the list's copy action does, and
        // is then printed on its own.
        ShippingDRModel copy = jobs.createNewDrModelFromCopy(new ShippingDRModel(printed));

        DeliveryRequest printedCopy = ShippingFixture.print(copy.getBean());

        // The copy must not reuse the original's item id: it must have one, and it must differ.
        assertNotNull(printedCopy.getDeliverySpec().getReference().getItemId());
        assertNotEquals(printed.getDeliverySpec().getReference().getItemId(),
                printedCopy.getDeliverySpec().getReference().getItemId());
    }

    @Test
    void voidingAnAcceptedShipmentIsRefusedWithTheProgramsMessage() {
        DeliveryRequestService service = BeanManager.getDeliveryRequestService();
        DeliveryRequest accepted = ShippingFixture.ottawaShipment(jobs, "Vic");
        // The shipment is saved through the remote create but never printed, which is the state
        // the void must refuse.
        service.createRemoteDeliveryRequest(accepted);

        ClientCommonException refusal = assertThrows(ClientCommonException.class,
                () -> service.voidDeliveryRequest(accepted.getId()));
        assertEquals(ApplicationMessages.M7089.getMessageId(), refusal.getMessageId());
    }

    @Test
    void aStoppedFolderPrintCountsEveryShipmentItTookOn() throws Exception {
        Job job = BeanManager.getJobService().newJob();
        job.setName("Stopped print");
        // The folder is created and filled with two saved shipments, so the print has exactly two
        // to take on.
        BeanManager.getJobService().create(job);
        for (String recipient : new String[] {"Wes", "Xia"}) {
            DeliveryRequest dr = ShippingFixture.ottawaShipment(jobs, recipient);
            dr.setJobId(job.getId());
            BeanManager.getDeliveryRequestService().createRemoteDeliveryRequest(dr);
        }
        Task<TaskResult> task = BeanManager.getDrBulkOperationService().bulkPrint(job.getId(), BulkOperationPrintOrder.ORIGINAL_ORDER);
        // stop is called before run starts the task, so the task is stopped before it prints
        // anything.
        task.stop();

        TaskResult result = run(task);

        // the folder's print reports as incompatible its printable count less this total
        assertEquals(2, result.getTotalCount());
        // Nothing is printed, yet the total still counts both shipments.
        assertEquals(0, result.getSuccessCount() + result.getSuccessCount2());
    }
}
