/*
 * Switches the program into local mode and back through the main model's toggle and checks what
 * changes. The checks cover the operating mode, whether the New shipment action is flagged for
 * offline use, and the status of shipments saved while local. A shipment saved in local mode stays
 * DRAFT; asking to publish it succeeds, but it stays DRAFT until the mode returns to remote, when
 * it becomes ACCEPTED. A shipment never asked to publish stays DRAFT. startContextAndSignIn must
 * run first, since it signs in and selects the default folder that save builds shipments in.
 */
package cpdt.desktop.shipping;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cpdt.client.operating.mode.OperatingMode;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.shipping.categorycustomizer.ShippingCategoryGroupCustomizer;
import cpdt.desktop.shipping.pmodel.ShippingMainModel;
import cpdt.desktop.shipping.pmodel.job.JobListModel;
import cpdt.desktop.util.WrappedAction;
import cpdt.domain.common.DeliveryRequestId;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.dr.DeliveryRequestStatus;

import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Local (offline) mode: switching it on and off from the File menu, the actions it keeps usable
 * offline, and publishing the shipments saved meanwhile, which go to the server once the
 * local mode is off.
 */
class ShipmentLocalModeJobsTest {

    @TempDir
    static Path estDataRoot;

    private static ShippingMainModel mainModel;

    @BeforeAll
    static void startContextAndSignIn() {
        ShippingFixture.start(estDataRoot);
        // This is the same main model the Shipping group uses, so toggling it here changes the
        // program's mode.
        mainModel = ((ShippingCategoryGroupCustomizer) BeanManager.getBean(BeanManager.BeanNames.shippingCategoryGroupCustomizer))
                .getShippingMainModel();
        // Called only to select the default folder in the main model's folder list, which save
        // then uses.
        ShippingFixture.defaultFolder();
    }

    /** A shipment of the default folder saved as File > Save does. */
    private static DeliveryRequestId save(String recipient) {
        DeliveryRequest dr = ShippingFixture.ottawaShipment(mainModel.getJobListModel(), recipient);
        BeanManager.getDeliveryRequestService().createRemoteDeliveryRequest(dr);
        return dr.getId();
    }

    private static DeliveryRequestStatus status(DeliveryRequestId id) {
        return BeanManager.getDeliveryRequestService().getDeliveryRequest(id).getStatus();
    }

    /** The list's actions learn of the switch through the notification queue, on the event thread. */
    private static boolean newShipmentUsableOffline() throws Exception {
        JobListModel jobs = mainModel.getJobListModel();
        // The switch reaches the actions through a notification, so the pause gives it time to be
        // queued. invokeAndWait with an empty task then returns only after the events already on
        // the event thread's queue have run.
        Thread.sleep(300);
        javax.swing.SwingUtilities.invokeAndWait(() -> { });
        return ((WrappedAction) jobs.getAction("newDR")).isEnabledDuringOffline();
    }

    @Test
    void localModeKeepsShipmentsHereUntilTheyArePublished() throws Exception {
        // The action is invoked directly, with no event.
        mainModel.toggleLocalModeAction(null);
        assertEquals(OperatingMode.LOCAL, BeanManager.getOperatingModeService().getOperatingMode());
        assertTrue(newShipmentUsableOffline());

        DeliveryRequestId published = save("Ana");
        DeliveryRequestId kept = save("Ben");
        assertEquals(DeliveryRequestStatus.DRAFT, status(published));
        // The publish request is accepted, but in local mode the shipment stays DRAFT.
        assertTrue(BeanManager.getPublishRequestService().requestPublish(published));
        assertEquals(DeliveryRequestStatus.DRAFT, status(published));

        // Switching back to remote sends only the shipment that was asked for to the server.
        mainModel.toggleLocalModeAction(null);

        assertEquals(OperatingMode.REMOTE, BeanManager.getOperatingModeService().getOperatingMode());
        assertFalse(newShipmentUsableOffline());
        assertEquals(DeliveryRequestStatus.ACCEPTED, status(published));
        assertEquals(DeliveryRequestStatus.DRAFT, status(kept));
        // The shipment is already accepted, so a second request returns false.
        assertFalse(BeanManager.getPublishRequestService().requestPublish(published));
    }
}
