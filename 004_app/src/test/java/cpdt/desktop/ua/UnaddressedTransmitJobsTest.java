/*
 * Tests drive an unaddressed order through the client's own adapters and services against the
 * context that the class-wide sign-in sets up: rejection of a save without a method of payment,
 * the price preview, finalizing, reconciliation and printing of the remaining labels. The helpers
 * build on each other: newOrderWithAPiece adds one piece, and acceptedOrderWithItsPlan adds payer,
 * payment and customer reference, then saves and generates the plan. Each test builds its own
 * order, while all of them share the one temporary data root.
 */
package cpdt.desktop.ua;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jgoodies.validation.ValidationMessage;
import cpdt.client.mailing.preview.service.MailingPreviewClientService;
import cpdt.client.mailing.recon.MailingReconciler;
import cpdt.client.ua.dg.DeliveryGroupService;
import cpdt.desktop.addressed.MailGroupFixture;
import cpdt.desktop.addressed.pmodel.mailingpreview.AddressedMailingPreviewAdapter;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.mailing.pmodel.mailing.MailingDRModel;
import cpdt.desktop.mailing.pmodel.mailingpreview.MailingPreviewModel;
import cpdt.desktop.mailing.pmodel.mailingpreview.domain.MailingPreviewInfo;
import cpdt.desktop.mailing.util.PrintUtil;
import cpdt.desktop.mailing.util.Selections;
import cpdt.desktop.ua.pmodel.dr.DREditAdapter;
import cpdt.desktop.ua.pmodel.dr.UaPrintLabelModel;
import cpdt.desktop.ua.view.workarea.dr.UnaddressMailingPreviewDialog;
import cpdt.domain.common.ContainerTypeCode;
import cpdt.domain.common.CustomerId;
import cpdt.domain.common.DeliveryRequestId;
import cpdt.domain.common.PaymentMethodId;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.dr.DeliveryRequestStatus;
import cpdt.domain.dr.MailPrepInfo;
import cpdt.domain.mailing.MailingConst;
import cpdt.domain.mailing.preference.MailingPreference;
import cpdt.domain.mailing.preview.MailingPreview;
import cpdt.domain.mailing.preview.MailingPreviewItem;
import cpdt.domain.recon.InductionSetHeader;
import cpdt.domain.ua.deliverygroup.DeliveryGroup;

import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/**
 * Unaddressed mail: an order's method of payment, its price preview, finalizing and its
 * transmission with the remaining labels, through the program's own classes.
 */
class UnaddressedTransmitJobsTest {

    @TempDir
    static Path estDataRoot;

    @BeforeAll
    static void startContextAndSignIn() {
        // Runs once before any test; every helper and service lookup below relies on this
        // signed-in context.
        UnaddressedFixture.signIn(estDataRoot);
    }

    /** A new order with one piece on Ottawa K1P (1290 pieces of 20 g). */
    private static DREditAdapter newOrderWithAPiece() {
        DREditAdapter editor = UnaddressedFixture.newOrder();
        UnaddressedFixture.addPiece(editor, "Flyer", "ON|OTTAWA STN B|OTTAWA|K1P");
        return editor;
    }

    private static DeliveryRequest order(DREditAdapter editor) {
        // The editor's bean wraps the order, so both calls are needed to reach the
        // DeliveryRequest; statuses read here reflect the editor's last save or finalize.
        return editor.getBean().getBean();
    }

    /** An order with its payer and method of payment, saved and with its mailing plan. */
    private static DREditAdapter acceptedOrderWithItsPlan() {
        DREditAdapter editor = newOrderWithAPiece();
        // Index 0 picks the first payer in the list; together with ACCOUNT this is what the first
        // test shows a save needs to be accepted.
        editor.getBillingPaidBySelectionInList().setSelectionIndex(0);
        editor.getBillingPaymentSelectionInList().setSelection(PaymentMethodId.ACCOUNT);
        // This reference is checked later as the PO reference of the induction set header.
        editor.setValue("deliveryRequestReference.customerRef", "Winter flyer");
        assertTrue(editor.saveDR(null));
        editor.generateMailingPlan(null);
        return editor;
    }

    @Test
    @Timeout(120)
    void anOrderIsAcceptedOnlyWithItsMethodOfPayment() {
        DREditAdapter editor = newOrderWithAPiece();
        // The result is not asserted: the save is expected to fail, yet the order is still stored
        // with status REJECTED.
        editor.saveDR(null);
        DeliveryRequest kept = BeanManager.getDeliveryRequestService().getDeliveryRequest(order(editor).getId());
        assertEquals(DeliveryRequestStatus.REJECTED, kept.getStatus());
        boolean paymentRequired = false;
        for (ValidationMessage message : editor.getValidationResult().getMessages()) {
            // The |= keeps the flag true once any message carries the payment key, whatever order
            // the messages come in.
            paymentRequired |= "settlementDetails.payment".equals(message.key());
        }
        assertTrue(paymentRequired, editor.getValidationResult().toString());

        editor.getBillingPaidBySelectionInList().setSelectionIndex(0);
        editor.getBillingPaymentSelectionInList().setSelection(PaymentMethodId.ACCOUNT);
        // The same editor and order are saved again once payer and payment are set, so the
        // server's status turns from REJECTED to ACCEPTED.
        assertTrue(editor.saveDR(null));
        assertEquals(DeliveryRequestStatus.ACCEPTED, BeanManager.getDeliveryRequestService()
                .getDeliveryRequest(order(editor).getId()).getStatus());
    }

    /** The statement preview prices the piece's 1290 pieces at the seed's 21 cents, with 13 % tax. */
    @Test
    @Timeout(120)
    void thePreviewPricesThePiecesOfTheOrder() throws Throwable {
        DREditAdapter editor = acceptedOrderWithItsPlan();
        DeliveryRequest dr = order(editor);
        MailingPreview preview = ((MailingPreviewClientService) BeanManager
                .getBean(BeanManager.BeanNames.mailingPreviewClientService)).getMailingPreview(dr.getId());
        MailingPreviewItem item = preview.getMailingPreviewItems().get(0);
        assertEquals(1290, item.getNumberOfPieces());
        // 1290 pieces at 0.21 each give 270.90.
        assertEquals(new BigDecimal("270.90"), item.getPostage());
        // 270.90 plus 13 % tax is 306.117, which rounds to 306.12.
        assertEquals(new BigDecimal("306.12"), item.getNetAmountDue());
        // The dialog and its table are Swing components, so they are built and read on the event
        // thread.
        MailGroupFixture.onEdt(() -> {
            UnaddressMailingPreviewDialog dialog = editor.getMailingPreviewDialog();
            dialog.setModel(new AddressedMailingPreviewAdapter(new MailingPreviewModel(new MailingPreviewInfo(dr, preview))));
            assertEquals(1, dialog.getSOMUnitTable().getRowCount());
        });
    }

    /**
     * The order is finalized, its groups validated, the order transmitted at the end of day and its
     * remaining (calculated, unprinted) container labels printed, as the transmit dialog does.
     */
    @Test
    @Timeout(120)
    void aFinalizedOrderIsTransmittedAndItsRemainingLabelsPrinted() throws Exception {
        DREditAdapter editor = acceptedOrderWithItsPlan();
        DeliveryRequestId id = order(editor).getId();
        DeliveryGroupService groups = UnaddressedFixture.groups();
        // The editor's MailPrepInfo is changed in place; 50 pieces per bundle and 10 bundles per
        // container give 500 pieces per tray, so 1290 pieces need 3 containers (500, 500, 290).
        MailPrepInfo info = editor.getUaPrintLabelEditAdapter().getBean().getBean();
        info.getContainerInfo().setPiecesPerBundle(50);
        info.getContainerInfo().setBundlesPerContainer(10);
        info.getContainerInfo().setContainerType(new ContainerTypeCode("TRAY"));
        // The groups are calculated before finalizing, which leaves them calculated and unprinted
        // for the print step at the end.
        groups.calculate(id, info, BeanManager.getDeliveryRequestService().getDeliveryRequest(id).getDeliverySpecList());

        UnaddressedFixture.finalizeDr(editor);
        assertEquals(DeliveryRequestStatus.PROCESSED, order(editor).getStatus());
        // the same button un-finalizes, and finalizes again
        UnaddressedFixture.finalizeDr(editor);
        assertEquals(DeliveryRequestStatus.ACCEPTED, order(editor).getStatus());
        UnaddressedFixture.finalizeDr(editor);
        assertEquals(DeliveryRequestStatus.PROCESSED, order(editor).getStatus());
        groups.validateAll(id, null, null);

        CustomerId customer = BeanManager.getClientState().getActiveCustomer();
        MailingReconciler reconciler = (MailingReconciler) BeanManager.getBean(BeanManager.BeanNames.mailingReconciler);
        // The reconcile runs between beginSession and endSession for the same active customer.
        reconciler.beginSession(customer);
        InductionSetHeader header = reconciler.getInductionSetHeader(id);
        // what the transmit dialog shows as the customer reference
        assertEquals("Winter flyer", header.getPoReference());
        // The reconcile must return 1, after which the order's status on the server is RECONCILED.
        assertEquals(1, reconciler.reconcile(customer, header));
        reconciler.endSession();
        assertEquals(DeliveryRequestStatus.RECONCILED, BeanManager.getDeliveryRequestService().getDeliveryRequest(id).getStatus());
        // The statement PDF is named after the header's PO number.
        assertTrue(new File(estDataRoot.toFile(), "mailing-standin/som-" + header.getPoNumber() + ".pdf").isFile());

        assertTrue(groups.hasUnprinted(id));
        Selections selections = new Selections();
        // Every group of the order goes into the selections, so doPrint prints all of its
        // remaining labels.
        for (DeliveryGroup group : groups.find(id)) {
            selections.addDeliveryGroupIds(Arrays.asList(group.getId()));
        }
        MailingPreference preferences = (MailingPreference) BeanManager.getJobService()
                .getPreference(order(editor).getJobId()).getPreference(MailingConst.PREFERENCE_CATEGORY);
        PrintUtil.doPrint(null, selections, false, id, preferences);
        // After printing, no group of the order is left unprinted.
        assertFalse(groups.hasUnprinted(id));
        // one document, the 3 container labels of the 1290 pieces (no empty mono-skid page)
        File[] printed = new File(estDataRoot.toFile(), "printer-standin").listFiles();
        assertEquals(1, printed.length);
        // ISO-8859-1 maps each byte to one character, so the PDF header can be checked as text.
        assertTrue(new String(Files.readAllBytes(printed[0].toPath()), "ISO-8859-1").startsWith("%PDF"));
    }
}
