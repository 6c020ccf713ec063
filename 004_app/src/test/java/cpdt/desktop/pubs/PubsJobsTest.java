/*
 * These tests cover Publications mailings in the Mail group. The fixture signs in, opens the Mail
 * group and keeps its customizer in a static field, and onEdt runs each test body on the Swing
 * event thread. newMailingWithTwoPieces fills a fresh editor with contract, payer, payment, full
 * mailing type and title, then calls addPiece twice; addPiece picks a service by its index in the
 * piece editor's list, sets quantity and weight, and fires the add action. The tests then save
 * that mailing, bulk-edit its weights, preview its prices, or compare its totals with the
 * statement preview dialog.
 */
package cpdt.desktop.pubs;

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
import cpdt.desktop.addressed.pmodel.ds.bulkedit.PieceBulkEditAdapter;
import cpdt.desktop.addressed.pmodel.ds.bulkedit.PieceBulkEditModel;
import cpdt.desktop.pubs.pmodel.dr.DREditAdapter;
import cpdt.desktop.pubs.view.workarea.dr.PubsMailingPreviewDialog;
import cpdt.domain.common.MailingInductionTypeCode;
import cpdt.domain.dr.DeliveryRequestStatus;
import cpdt.domain.mailing.MailingConst;

import com.jgoodies.validation.ValidationMessage;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.math.BigDecimal;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Publications mailings in the Mail group's folders.
 */
class PubsJobsTest {

    @TempDir
    static Path estDataRoot;

    static AddressedCategoryGroupCustomizer customizer;

    @BeforeAll
    static void startContextAndOpenMailGroup() throws Throwable {
        customizer = MailGroupFixture.signInToMailGroup(estDataRoot);
    }

    /**
     * A new Publications mailing of a title in its editor, under the customer's contract and paid by it, a full
     * mailing with two pieces.
     */
    static DREditAdapter newMailingWithTwoPieces() {
        DREditAdapter editor = openNewMailing(customizer, MailingConst.PUB_CATEGORY);
        // each list starts with its empty entry
        editor.getBillingContractSelectionInList().setSelectionIndex(editor.getBillingContractSelectionInList().getSize() - 1);
        editor.getBillingPaidBySelectionInList().setSelectionIndex(0);
        editor.getBillingPaymentSelectionInList().setSelectionIndex(editor.getBillingPaymentSelectionInList().getSize() - 1);
        editor.getMailingTypeSelectionInList().setSelection(MailingInductionTypeCode.FULL_MAILING);
        editor.setValue("settlementDetails.publicationSpecification.title", "Northwind Quarterly");
        // The first piece uses service 0 with 500 pieces at 0.08 kg; the second uses service 1
        // with 120 pieces at 0.2 kg, which gives 620 pieces and 64 kg.
        addPiece(editor, 0, 500, "0.08");
        addPiece(editor, 1, 120, "0.2");
        return editor;
    }

    static void addPiece(DREditAdapter editor, int service, int pieces, String weight) {
        DSEditAdapter piece = editor.getPieceEditAdapter();
        // The service is an index into the selector list, so that list's order decides which
        // service each piece gets.
        ProductSelector selector = piece.getProductSelectorSelectionInList().getList().get(service);
        piece.getProductSelectorSelectionInList().setSelection(selector);
        // Quantity and weight go into the first item specification of the piece being edited,
        // before the add action takes the piece into the mailing.
        piece.setValue("itemSpecificationList[0].quantity", pieces);
        piece.setValue("itemSpecificationList[0].physicalCharacteristics.weight", new BigDecimal(weight));
        editor.addPiece(new ActionEvent(editor, ActionEvent.ACTION_PERFORMED, "addPiece"));
    }

    @Test
    void mailingWithTwoPiecesIsSavedOnceItsTitleIsGiven() throws Throwable {
        // The body is a static method run through onEdt, so the editor is used only on the event
        // thread.
        onEdt(PubsJobsTest::saveMailingWithTwoPieces);
    }

    static void saveMailingWithTwoPieces() {
        DREditAdapter editor = newMailingWithTwoPieces();
        ActionEvent save = new ActionEvent(editor, ActionEvent.ACTION_PERFORMED, "save");

        // Clearing the title makes the save reject the mailing.
        editor.setValue("settlementDetails.publicationSpecification.title", "");
        editor.saveDR(save);
        assertEquals(DeliveryRequestStatus.REJECTED, editor.getBean().getValue("status"));
        boolean titleRequired = false;
        for (ValidationMessage message : editor.getValidationResult().getMessages()) {
            // The loop looks for a message keyed to the title property whose text contains 7304.
            titleRequired |= "settlementDetails.publicationSpecification.title".equals(message.key())
                    && message.formattedText().contains("7304");
        }
        // The validation result's text serves as the failure message, so a failure shows every
        // message.
        assertTrue(titleRequired, editor.getValidationResult().toString());

        editor.setValue("settlementDetails.publicationSpecification.title", "Northwind Quarterly");
        // The same editor is saved again once the title is back; it must be accepted with both
        // pieces kept.
        editor.saveDR(save);
        assertEquals(DeliveryRequestStatus.ACCEPTED, editor.getBean().getValue("status"),
                editor.getValidationResult().toString());
        assertEquals(2, editor.getPieceList().size());
    }

    @Test
    void bulkEditGivesTheSelectedPiecesTheirNewWeight() throws Throwable {
        onEdt(PubsJobsTest::bulkEditWeight);
    }

    static void bulkEditWeight() {
        DREditAdapter editor = newMailingWithTwoPieces();
        // The bulk editor wraps a new model together with the mailing editor; the weight is set,
        // pieces 0 and 1 are selected, and the new weight is applied to them.
        PieceBulkEditAdapter bulkEdit = new PieceBulkEditAdapter(new PieceBulkEditModel(new PieceBulkEdit()), editor);
        bulkEdit.setValue("weightPerPiece", new BigDecimal("0.1"));
        bulkEdit.getPieceSelection().setSelectionInterval(0, 1);
        bulkEdit.applyToPieces();
        for (DSModel piece : editor.getPieceList()) {
            // compareTo ignores the scale, unlike BigDecimal.equals, so 0.1 matches 0.10.
            assertEquals(0, new BigDecimal("0.1").compareTo(piece.getBean().getItemSpecificationList().get(0)
                    .getPhysicalCharacteristics().getWeight()));
        }
    }

    @Test
    void previewShowsBothPiecesPriced() throws Throwable {
        onEdt(PubsJobsTest::previewMailing);
    }

    static void previewMailing() {
        DREditAdapter editor = newMailingWithTwoPieces();
        editor.saveDR(new ActionEvent(editor, ActionEvent.ACTION_PERFORMED, "save"));
        MailGroupFixture.assertPreviewPricesEachPiece(editor, 2);
    }

    /**
     * Single samples count in the weight, not in the pieces: the editor's totals (weights in kg, samples in g) and
     * the statement preview's non-charge summary show the same, 620 pieces and 67.00 kg.
     */
    @Test
    void editorTotalsMatchThePreviewWithSingleSamples() throws Throwable {
        // The one-element array lets the lambda assign the editor, since captured locals must be
        // effectively final.
        DREditAdapter[] editor = new DREditAdapter[1];
        onEdt(() -> {
            editor[0] = newMailingWithTwoPieces();
            // Service 3 adds 20 samples at 150 g. The pieces stay 500 + 120 = 620, and the weight
            // is 40 + 24 + 3 = 67.00 kg.
            addPiece(editor[0], 3, 20, "150");
            assertEquals(620, editor[0].getBean().getValue("totalPieces"));
            assertEquals("67.00", editor[0].getBean().getValue("totalWeight").toString());
            // invokeLater opens the preview after this onEdt block returns, so the block does not
            // wait on the dialog; the loop below then looks for it.
            SwingUtilities.invokeLater(() -> editor[0].startMailingPreview(
                    new ActionEvent(editor[0], ActionEvent.ACTION_PERFORMED, "startMailingPreview")));
        });
        List<String> labels = new ArrayList<String>();
        // The loop polls up to 200 times, 50 ms apart, about 10 s in all. Each pass scans the
        // windows on the event thread, collects the label texts of a showing preview dialog and
        // closes it.
        for (int i = 0; i < 200 && labels.isEmpty(); i++) {
            Thread.sleep(50);
            onEdt(() -> {
                for (Window window : Window.getWindows()) {
                    if (window instanceof PubsMailingPreviewDialog && window.isShowing()) {
                        labels(window, labels);
                        ((PubsMailingPreviewDialog) window).close();
                    }
                }
            });
        }
        // Both totals must appear among the dialog's label texts.
        assertTrue(labels.contains("620") && labels.contains("67.00"), labels.toString());
    }

    /**
     * This walks the component tree depth-first and collects the text of every JLabel; since a
     * JLabel is also a Container, its children are visited too.
     */
    static void labels(Component component, List<String> texts) {
        if (component instanceof JLabel) {
            texts.add(((JLabel) component).getText());
        }
        if (component instanceof Container) {
            for (Component child : ((Container) component).getComponents()) {
                labels(child, texts);
            }
        }
    }
}
