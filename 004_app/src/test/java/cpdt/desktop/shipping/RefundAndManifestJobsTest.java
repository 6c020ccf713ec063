/*
 * Tests a refund request on a reconciled shipment and the manifest PDFs that end of day produces.
 * offeredManifest opens a reconciler session and returns the single pending header, and transmit
 * reconciles that header and closes the session, so the two are always called in that order. Each
 * test transmits its own manifest, which keeps exactly one header pending when the next test calls
 * offeredManifest. Printed manifests are read back as PDF text and matched by PO number and copy
 * marker.
 */
package cpdt.desktop.shipping;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cpdt.client.dist.preview.service.DistPreviewClientService;
import cpdt.client.exception.ClientCommonException;
import cpdt.desktop.global.BeanManager;
import cpdt.domain.common.CustomerId;
import cpdt.domain.common.MailingAddress;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.dr.RefundServiceTicket;
import cpdt.domain.recon.InductionSetHeader;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A refund request from the history and the manifest of an end of day, its preview and its copy.
 */
class RefundAndManifestJobsTest {

    /**
     * One folder is shared by both tests, and printed manifests from either test are written under
     * it.
     */
    @TempDir
    static Path estDataRoot;

    /**
     * Set once before any test; every session, preview and reconcile here runs for this customer.
     */
    static CustomerId customer;

    @BeforeAll
    static void startContextAndSignIn() {
        customer = ShippingFixture.start(estDataRoot);
    }

    /** The end of day's one manifest of the default folder's printed items, before it is transmitted. */
    private static InductionSetHeader offeredManifest() {
        // The session is left open for transmit to close after reconcile.
        BeanManager.getReconciler().beginSession(customer);
        List<InductionSetHeader> headers = new ArrayList<InductionSetHeader>(BeanManager.getReconciler()
                .getInductionSetHeaders(Collections.singletonList(ShippingFixture.defaultJob())));
        // Exactly one pending header is expected, which holds only because every test reconciles
        // what it printed.
        assertEquals(1, headers.size());
        return headers.get(0);
    }

    private static void transmit(InductionSetHeader header) {
        assertEquals(1, BeanManager.getReconciler().reconcile(customer, Collections.singletonList(header)));
        BeanManager.getReconciler().endSession();
    }

    private static String text(File pdf) throws Exception {
        // try-with-resources closes the loaded PDF after its text is taken.
        try (PDDocument document = PDDocument.load(pdf)) {
            return new PDFTextStripper().getText(document);
        }
    }

    /** The text of the printed manifest of the number, the copy or the original. */
    private static String printedManifest(String poNumber, boolean copy) throws Exception {
        // Every printed file is scanned, because the original and the reprint for the same PO
        // number both stay in the folder.
        for (File file : estDataRoot.resolve("printer-standin").toFile().listFiles()) {
            String text = text(file);
            // The "(COPY)" marker tells the reprint from the original; a file for another PO
            // number is skipped.
            if (text.contains("Manifest (PO) number: " + poNumber) && text.contains("(COPY)") == copy) {
                return text;
            }
        }
        // Fails the test when no file matches both the PO number and the copy flag.
        throw new AssertionError("No printed manifest " + poNumber);
    }

    @Test
    void aRefundOfAReconciledShipmentGetsATicketTheHistoryShows() {
        // The shipment must be reconciled before a refund is requested for it.
        DeliveryRequest dr = ShippingFixture.print(ShippingFixture.shipment("Robin Refund", "Ottawa", "ON", "K1A 0B1", "800"));
        transmit(offeredManifest());

        RefundServiceTicket ticket = BeanManager.getRefundRequestService().requestRefund(dr.getId(), "robin@example.com");
        // The history lookup by name returns the shipment with its refund ticket attached,
        // matching the ticket returned by the request in id and date.
        DeliveryRequest shown = BeanManager.getDeliveryRequestQueryService()
                .queryHistoryForDisplayByStringCriteria("Robin Refund", null).get(0);
        assertEquals(ticket.getId(), shown.getRefundServiceTicket().getId());
        assertEquals(ticket.getDate(), shown.getRefundServiceTicket().getDate());
        // a refund is requested once
        assertThrows(ClientCommonException.class,
                () -> BeanManager.getRefundRequestService().requestRefund(dr.getId(), "robin@example.com"));
    }

    @Test
    void theManifestCopyMatchesItsOriginalAndThePreviewNamesTheManifest() throws Exception {
        ShippingFixture.print(ShippingFixture.shipment("Kim Pickup", "Ottawa", "ON", "K1A 0B1", "2500"));
        // The header is the manifest before transmission, so edits made to it reach both the
        // preview and reconcile.
        InductionSetHeader header = offeredManifest();
        // the end-of-day dialog's pickup choice and manifest address
        MailingAddress pickup = new MailingAddress();
        pickup.setAddress1("5 Depot Lane");
        pickup.setCity("Ottawa");
        pickup.setProvState("ON");
        pickup.setPostalZipCode("K2P 1L4");
        // Setting pickup and the address on the header is what later shows up on the original as
        // the "Pickup:" line.
        header.setPickup(true);
        header.setAddress(pickup);

        // The preview PDF is built from the edited header before it is transmitted.
        String preview = text(new File(((DistPreviewClientService) BeanManager.getBean(
                BeanManager.BeanNames.distPreviewClientService)).getPreviewPdf(customer, header).toURI()));
        // The preview must already show a real manifest number rather than "null".
        assertFalse(preview.contains("number: null"), preview);

        transmit(header);
        String original = printedManifest(header.getPoNumber(), false);
        assertTrue(original.contains("Pickup: 5 Depot Lane Ottawa ON K2P 1L4"), original);
        // The one item was entered with "2500", and the manifest prints its total weight as 2.500.
        assertTrue(original.contains("Total weight (kg): 2.500"), original);
        BeanManager.getReconciler().reprintPDFBoxArtifact(header.getInductionSetId());
        // Apart from its heading, the copy must equal the original text; the heading "MANIFEST
        // (COPY)" is turned back into "MANIFEST" before comparing.
        assertEquals(original, printedManifest(header.getPoNumber(), true).replace("MANIFEST (COPY)", "MANIFEST"));
    }
}
