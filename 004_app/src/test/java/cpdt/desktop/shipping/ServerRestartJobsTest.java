/*
 * Checks that shipments printed before the application context is rebuilt can still be reprinted,
 * voided and reconciled afterwards. Two shipments are printed through the fixture, then
 * BeanManager.refresh rebuilds the context, the user signs in again and the customer is selected
 * again. From then on every service is fetched from the new context, so each result reflects what
 * the server kept from the earlier run.
 */
package cpdt.desktop.shipping;

import static org.junit.jupiter.api.Assertions.assertEquals;

import cpdt.client.dr.service.DeliveryRequestService;
import cpdt.desktop.global.BeanManager;
import cpdt.domain.common.CustomerId;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.dr.DeliveryRequestStatus;
import cpdt.domain.common.JobId;
import cpdt.domain.recon.InductionSetHeader;

import java.nio.file.Path;
import java.util.Collection;
import java.util.Collections;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Shipments printed before the program is restarted (reprint, void, end of day): the server
 * keeps what it received in an earlier run.
 */
class ServerRestartJobsTest {

    /**
     * Static, so one folder serves the whole class; ShippingFixture.start is given it as the data
     * root, and the rebuilt context works over the same folder.
     */
    @TempDir
    static Path estDataRoot;

    /**
     * Every shipment here goes to the same fixed Ottawa destination with the same values; only the
     * recipient name differs.
     */
    static DeliveryRequest printShipment(String name) {
        return ShippingFixture.print(ShippingFixture.shipment(name, "Ottawa", "ON", "K1A 0B1", "1500"));
    }

    @Test
    void shipmentsPrintedInAnEarlierRunAreReprintedVoidedAndManifested() {
        CustomerId customer = ShippingFixture.start(estDataRoot);
        JobId defaultJob = ShippingFixture.defaultJob();
        DeliveryRequest first = printShipment("Lee Tremblay");
        DeliveryRequest second = printShipment("Sam Roy");

        // the program's context, and with it the server stand-in, made again over the same data folder
        BeanManager.refresh();
        // The refresh drops the earlier sign-in and customer choice, so both are set again before
        // any service call.
        BeanManager.getLoginService().login("demo", "demo1234");
        BeanManager.getClientState().setMoboCustomer(customer);
        // Fetched after the refresh, so this is the new context's service rather than one held
        // from before.
        DeliveryRequestService service = BeanManager.getDeliveryRequestService();
        service.reprintDeliveryRequest(first.getId());
        // One print plus one reprint gives a label count of 2.
        assertEquals(Integer.valueOf(2), service.getDeliveryRequest(first.getId()).getDeliverySpec().getLabelCount());
        service.voidDeliveryRequest(second.getId());
        assertEquals(DeliveryRequestStatus.VOIDED, service.getDeliveryRequest(second.getId()).getStatus());

        BeanManager.getReconciler().beginSession(customer);
        Collection<InductionSetHeader> headers = BeanManager.getReconciler().getInductionSetHeaders(Collections.singletonList(defaultJob));
        // Two shipments were printed but the second was voided, so the test expects a single item
        // in the set.
        assertEquals(1, headers.iterator().next().getItemCount());
        assertEquals(1, BeanManager.getReconciler().reconcile(customer, headers));
        BeanManager.getReconciler().endSession();
        // The reprinted first shipment reaches RECONCILED once the session that reconciled it is
        // ended.
        assertEquals(DeliveryRequestStatus.RECONCILED, service.getDeliveryRequest(first.getId()).getStatus());
    }
}
