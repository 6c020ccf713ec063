/*
 * Tests the end-of-day flow against one data root that all the tests in the class share. Each test
 * prints shipments through ShippingFixture and then either reconciles them into a manifest,
 * reprints that manifest and follows an item to its tracking page, rejects a card-paid manifest,
 * or voids and unvoids a shipment. The customer and default job are read once before any test
 * runs. Printed items stay in the shared store between tests, so a test picks its header by
 * payment method or looks items up by name instead of relying on position.
 */
package cpdt.desktop.shipping;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cpdt.client.exception.ClientCommonException;
import cpdt.client.shipping.service.TrackPackageService;
import cpdt.desktop.global.BeanManager;
import cpdt.domain.common.CustomerId;
import cpdt.domain.common.DeliveryRequestId;
import cpdt.domain.common.JobId;
import cpdt.domain.common.PaymentMethodId;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.dr.DeliveryRequestStatus;
import cpdt.domain.recon.InductionSetHeader;
import cpdt.domain.recon.InductionStatus;
import cpdt.domain.shipping.ShippingConst;
import cpdt.rule.util.ApplicationMessages;

import java.io.File;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * End of day and history of shipments the program printed: manifests, items in transit, the history's search,
 * a manifest's reprint and tracking.
 */
class HistoryAndReconcileJobsTest {

    /**
     * Static, so JUnit creates one temporary folder for the whole class, and every test reads and
     * writes the same stored shipments and printed files.
     */
    @TempDir
    static Path estDataRoot;

    static CustomerId customer;
    static JobId defaultJob;

    @BeforeAll
    static void startContextAndSignIn() {
        // The signed-in customer that start returns is the one every reconcile, session and
        // history query in this class runs for.
        customer = ShippingFixture.start(estDataRoot);
        defaultJob = ShippingFixture.defaultJob();
    }

    /** A shipment saved and printed through the program's delivery request service. */
    static DeliveryRequest printShipment(String name, String city, PaymentMethodId method) {
        // Only the name, city and payment vary between callers; the province, postal code and
        // "1.5" argument are the same for every shipment printed here.
        DeliveryRequest dr = ShippingFixture.shipment(name, city, "ON", "K1A 0B1", "1.5");
        // With a null method the fixture's own settlement is kept, which the first test expects to
        // appear on the manifest as ACCOUNT.
        if (method != null) {
            dr.getSettlementDetails().setPayment(new cpdt.domain.common.Payment(method));
        }
        return ShippingFixture.print(dr);
    }

    @Test
    void endOfDayPrintsTheManifestAndHistoryShowsTheItems() throws Exception {
        // Both shipments keep the default payment, so end of day groups them into a single
        // manifest with an item count of 2.
        DeliveryRequest first = printShipment("Lee Tremblay", "Halifax", null);
        DeliveryRequest second = printShipment("Sam Roy", "Quebec", null);
        assertEquals(DeliveryRequestStatus.PRINTED, first.getStatus());
        assertNotNull(first.getDeliverySpec().getReference().getItemId());

        // nothing printed here is still on its way to the server
        assertTrue(BeanManager.getDeliveryRequestPrintService().getPrintedInTransit(customer).isEmpty());
        // the customer has items for end of day, one manifest holds both
        assertTrue(BeanManager.getReconcilableService().findReconcilableMoboCustomers(
                BeanManager.getClientState().getWorkgroup(), ShippingConst.SHIPPING_CATEGORY_GROUP).contains(customer));
        // A reconciler session must be open before headers are fetched and reconciled, and it is
        // closed only after reconcile returns.
        BeanManager.getReconciler().beginSession(customer);
        Collection<InductionSetHeader> headers = BeanManager.getReconciler().getInductionSetHeaders(Collections.singletonList(defaultJob));
        assertEquals(1, headers.size());
        InductionSetHeader header = headers.iterator().next();
        assertEquals(2, header.getItemCount());
        assertEquals(PaymentMethodId.ACCOUNT, header.getPaymentMethodId());
        // The printed-file count is taken before reconcile, so each manifest print shows up as
        // exactly one more file: +1 here and +2 after the reprint.
        int before = ShippingFixture.printedFiles(estDataRoot);
        // Reconcile returns 1 for the one accepted manifest; the card test below gets 0 when its
        // manifest is rejected.
        assertEquals(1, BeanManager.getReconciler().reconcile(customer, headers));
        BeanManager.getReconciler().endSession();
        assertEquals(before + 1, ShippingFixture.printedFiles(estDataRoot));

        // The request is read back from the service because the object printShipment returned
        // still holds the PRINTED status it had before reconcile.
        DeliveryRequest reconciled = BeanManager.getDeliveryRequestService().getDeliveryRequest(first.getId());
        assertEquals(DeliveryRequestStatus.RECONCILED, reconciled.getStatus());
        // Reconcile copies the manifest's PO number into each item's reconcile details, and that
        // number is how the manifest is fetched again below.
        assertEquals(header.getPoNumber(), reconciled.getReconcileDetails().getPoNumber());

        // the history finds the printed items by keyword
        assertEquals(1, BeanManager.getDeliveryRequestQueryService()
                .queryHistoryForDisplayByStringCriteria("Tremblay", null).size());
        // the manifest can be printed again
        InductionSetHeader manifest = BeanManager.getReconciliationService().getInductionSetHeader(header.getPoNumber());
        // Only a manifest in PRINTABLE status is reprinted here, and the reprint adds a second
        // printed file for the same PO number.
        assertEquals(InductionStatus.PRINTABLE, manifest.getStatus());
        BeanManager.getReconciler().reprintPDFBoxArtifact(manifest.getInductionSetId());
        assertEquals(before + 2, ShippingFixture.printedFiles(estDataRoot));
        // the tracking page lists the item's events
        String url = ((TrackPackageService) BeanManager.getBean(BeanManager.BeanNames.trackPackageService))
                .getUrlForIds(Collections.singletonList(second.getDeliverySpec().getReference().getItemId()));
        // The tracking URL is a file URI, so the page is read straight from disk as UTF-8.
        String page = new String(Files.readAllBytes(new File(new URI(url)).toPath()), StandardCharsets.UTF_8);
        // The page must name the PO number of the manifest the item went out on; the page text is
        // the failure message.
        assertTrue(page.contains("manifest " + header.getPoNumber()), page);
    }

    @Test
    void aManifestPaidByCardWithoutACardIsRejected() {
        // This shipment carries CREDITCARD as its payment, so end of day builds a separate
        // card-paid header for it.
        printShipment("Alex Singh", "Kingston", PaymentMethodId.CREDITCARD);
        BeanManager.getReconciler().beginSession(customer);
        List<InductionSetHeader> headers = new ArrayList<InductionSetHeader>(
                BeanManager.getReconciler().getInductionSetHeaders(Collections.singletonList(defaultJob)));
        // The "0000" item id is refused for the default job with a ClientCommonException rather
        // than a return value.
        assertThrows(ClientCommonException.class,
                () -> BeanManager.getReconciler().validateItemId(Collections.singletonList(defaultJob), "0000"));
        InductionSetHeader card = null;
        // The loop keeps the last header paid by card; card stays null if no header has that
        // payment.
        for (InductionSetHeader header : headers) {
            if (PaymentMethodId.CREDITCARD.equals(header.getPaymentMethodId())) {
                card = header;
            }
        }
        // Reconciling the card header returns 0 accepted manifests.
        assertEquals(0, BeanManager.getReconciler().reconcile(customer, Collections.singletonList(card)));
        BeanManager.getReconciler().endSession();
        // The rejection is recorded on the header object that was passed in, so its status and
        // messages are read from that object.
        assertEquals(InductionStatus.REJECTED, card.getStatus());
        assertEquals(ApplicationMessages.M1653.getMessageId(), card.getMessages().get(0).getMessageId());
    }

    @Test
    void aVoidedShipmentIsUnvoided() {
        // The shipment is voided and then unvoided through the same service, and must end up
        // PRINTED again rather than in some other status.
        DeliveryRequestId id = printShipment("Pat Morel", "Ottawa", null).getId();
        BeanManager.getDeliveryRequestService().voidDeliveryRequest(id);
        BeanManager.getDeliveryRequestService().unVoidDeliveryRequest(Collections.singletonList(id));
        assertEquals(DeliveryRequestStatus.PRINTED, BeanManager.getDeliveryRequestService().getDeliveryRequest(id).getStatus());
    }
}
