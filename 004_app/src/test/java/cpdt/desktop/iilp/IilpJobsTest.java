/*
 * Builds International mailings in the Mail group through the mailing editor adapter, after a
 * sign-in shared by the class that opens the group and keeps its customizer. Each test body runs
 * on the event dispatch thread through onEdt, and most start from newMailingWithTwoPieces, which
 * opens a new mailing, picks the payer and adds a USA piece and an international piece. A save is
 * accepted only after a method of payment is chosen, so the tests that expect acceptance pick the
 * last payment entry before saving. The preview checks go through the fixture's assertion, which
 * takes the number of pieces to expect.
 */
package cpdt.desktop.iilp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static cpdt.desktop.addressed.MailGroupFixture.onEdt;
import static cpdt.desktop.addressed.MailGroupFixture.openNewMailing;

import cpdt.client.mailing.product.service.ProductSelector;
import cpdt.desktop.addressed.MailGroupFixture;
import cpdt.desktop.addressed.categorycustomizer.AddressedCategoryGroupCustomizer;
import cpdt.desktop.addressed.pmodel.ds.DSEditAdapter;
import cpdt.desktop.addressed.pmodel.ds.DSModel;
import cpdt.desktop.addressed.pmodel.ds.bulkedit.PieceBulkEdit;
import cpdt.desktop.addressed.pmodel.ds.bulkedit.PieceBulkEditModel;
import cpdt.desktop.iilp.pmodel.dr.DREditAdapter;
import cpdt.desktop.iilp.pmodel.ds.bulkedit.PieceBulkEditAdapter;
import cpdt.domain.dr.DeliveryRequestStatus;
import cpdt.domain.mailing.MailingConst;
import cpdt.domain.product.PriceMethod;
import cpdt.domain.product.ProductScope;

import com.jgoodies.validation.ValidationMessage;

import java.awt.event.ActionEvent;
import java.math.BigDecimal;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * IILP mailings in the Mail group's folders.
 */
class IilpJobsTest {

    /**
     * One directory for the whole class, used as the data root when the fixture signs in.
     */
    @TempDir
    static Path estDataRoot;

    /**
     * Set once by the BeforeAll method and reused by every test to open new mailings.
     */
    static AddressedCategoryGroupCustomizer customizer;

    @BeforeAll
    static void startContextAndOpenMailGroup() throws Throwable {
        customizer = MailGroupFixture.signInToMailGroup(estDataRoot);
    }

    /** A new IILP mailing in its editor, paid by the signed-in customer, with a piece to the USA and one abroad. */
    static DREditAdapter newMailingWithTwoPieces() {
        // The payer is picked but no payment method, which the first save test relies on to get
        // its rejection.
        DREditAdapter editor = openNewMailing(customizer, MailingConst.IILM_CATEGORY);
        editor.getBillingPaidBySelectionInList().setSelectionIndex(0);
        addPiece(editor, ProductScope.USA, 100, "20");
        addPiece(editor, ProductScope.INT, 40, "150");
        return editor;
    }

    /**
     * The scope is set before the service list is read, and the first service offered for that
     * scope is taken. The quantity and weight are set on the edit adapter, and addPiece then moves
     * the piece into the mailing's piece list.
     */
    static void addPiece(DREditAdapter editor, ProductScope scope, int pieces, String weight) {
        DSEditAdapter piece = editor.getPieceEditAdapter();
        piece.setValue("productScope", scope);
        ProductSelector service = piece.getProductSelectorSelectionInList().getList().get(0);
        piece.getProductSelectorSelectionInList().setSelection(service);
        piece.setValue("itemSpecificationList[0].quantity", pieces);
        piece.setValue("weightPerPiece", new BigDecimal(weight));
        editor.addPiece(new ActionEvent(editor, ActionEvent.ACTION_PERFORMED, "addPiece"));
    }

    @Test
    void mailingWithTwoPiecesIsSavedOnceItsMethodOfPaymentIsGiven() throws Throwable {
        onEdt(IilpJobsTest::saveMailingWithTwoPieces);
    }

    static void saveMailingWithTwoPieces() {
        DREditAdapter editor = newMailingWithTwoPieces();
        ActionEvent save = new ActionEvent(editor, ActionEvent.ACTION_PERFORMED, "save");

        // Saving without a payment method leaves the mailing rejected.
        editor.saveDR(save);
        assertEquals(DeliveryRequestStatus.REJECTED, editor.getBean().getValue("status"));
        boolean paymentRequired = false;
        for (ValidationMessage message : editor.getValidationResult().getMessages()) {
            // The or-assignment keeps the flag true once any message is on the payment field and
            // contains "7304".
            paymentRequired |= "settlementDetails.payment".equals(message.key())
                    && message.formattedText().contains("7304");
        }
        assertTrue(paymentRequired, editor.getValidationResult().toString());

        // the list starts with its empty entry
        editor.getBillingPaymentSelectionInList().setSelectionIndex(editor.getBillingPaymentSelectionInList().getSize() - 1);
        editor.saveDR(save);
        assertEquals(DeliveryRequestStatus.ACCEPTED, editor.getBean().getValue("status"),
                editor.getValidationResult().toString());
        // Both pieces added by the helper are still in the list after the accepted save.
        assertEquals(2, editor.getPieceList().size());
    }

    @Test
    void bulkEditGivesTheSelectedPiecesTheirNewWeight() throws Throwable {
        onEdt(IilpJobsTest::bulkEditWeight);
    }

    static void bulkEditWeight() {
        DREditAdapter editor = newMailingWithTwoPieces();
        // The bulk edit works on the same editor's pieces, and the interval 0 to 1 selects both of
        // them.
        PieceBulkEditAdapter bulkEdit = new PieceBulkEditAdapter(new PieceBulkEditModel(new PieceBulkEdit()), editor);
        bulkEdit.setValue("weightPerPiece", new BigDecimal("30"));
        bulkEdit.getPieceSelection().setSelectionInterval(0, 1);
        bulkEdit.applyToPieces();
        editor.getBillingPaymentSelectionInList().setSelectionIndex(editor.getBillingPaymentSelectionInList().getSize() - 1);
        editor.saveDR(new ActionEvent(editor, ActionEvent.ACTION_PERFORMED, "save"));
        // the pieces as the server keeps them
        for (DSModel piece : editor.getPieceList()) {
            // compareTo is used so that 30 and a stored 30.00 count as equal, which equals would
            // reject because the scales differ.
            assertEquals(0, new BigDecimal("30").compareTo(piece.getBean().getItemSpecificationList().get(0)
                    .getPhysicalCharacteristics().getWeight()));
        }
    }

    @Test
    void previewShowsBothPiecesPriced() throws Throwable {
        onEdt(IilpJobsTest::previewMailing);
    }

    static void previewMailing() {
        DREditAdapter editor = newMailingWithTwoPieces();
        editor.getBillingPaymentSelectionInList().setSelectionIndex(editor.getBillingPaymentSelectionInList().getSize() - 1);
        editor.saveDR(new ActionEvent(editor, ActionEvent.ACTION_PERFORMED, "save"));
        // Asks the fixture's preview check for two priced pieces, one for each piece added.
        MailGroupFixture.assertPreviewPricesEachPiece(editor, 2);
    }

    /** A piece of a service priced on the weight of all its pieces shows that weight (kg) in the piece list. */
    @Test
    void pieceListShowsTheTotalWeightOfAPiecePricedOnIt() throws Throwable {
        onEdt(() -> {
            DREditAdapter editor = openNewMailing(customizer, MailingConst.IILM_CATEGORY);
            editor.getBillingPaidBySelectionInList().setSelectionIndex(0);
            editor.getBillingPaymentSelectionInList().setSelectionIndex(editor.getBillingPaymentSelectionInList().getSize() - 1);
            DSEditAdapter piece = editor.getPieceEditAdapter();
            piece.setValue("productScope", ProductScope.INT);
            // Keeps the last service in the list whose price method is PRICE_ALL_PIECES; if none
            // had it, the selection would stay as it was.
            for (ProductSelector service : piece.getProductSelectorSelectionInList().getList()) {
                if (PriceMethod.PRICE_ALL_PIECES.equals(service.getPriceMethod())) {
                    piece.getProductSelectorSelectionInList().setSelection(service);
                }
            }
            piece.setValue("itemSpecificationList[0].quantity", 250);
            // The total weight of all 250 pieces is given rather than a weight per piece.
            piece.setValue("totalWeight", new BigDecimal("4.5"));
            editor.addPiece(new ActionEvent(editor, ActionEvent.ACTION_PERFORMED, "addPiece"));
            editor.saveDR(new ActionEvent(editor, ActionEvent.ACTION_PERFORMED, "save"));
            assertEquals(DeliveryRequestStatus.ACCEPTED, editor.getBean().getValue("status"),
                    editor.getValidationResult().toString());
            // the piece list's "Total weight" column
            assertEquals("4.5", String.valueOf(editor.getPieceList().get(0).getValue("totalWeight")));
            MailGroupFixture.assertPreviewPricesEachPiece(editor, 1);
        });
    }
}
