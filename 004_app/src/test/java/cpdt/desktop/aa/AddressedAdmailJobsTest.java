/*
 * Drives the desktop Addressed Admail editor end to end. It signs in to the Mail group once, then
 * each test opens a fresh Admail mailing, sets billing, mailing type and pieces through the
 * editor's selection lists and actions, and checks the resulting status, pieces or messages.
 * Editor work runs inside onEdt, and steps whose change handlers fire later are split into
 * separate onEdt calls so each sees the effects of the one before. The import test instead runs
 * the import service's task off the event thread and polls until it is done.
 */
package cpdt.desktop.aa;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static cpdt.desktop.addressed.MailGroupFixture.onEdt;
import static cpdt.desktop.addressed.MailGroupFixture.openNewMailing;
import static cpdt.desktop.app.TestApplication.confirmFirstOption;

import cpdt.desktop.aa.pmodel.dr.DREditAdapter;
import cpdt.desktop.aa.view.workarea.dr.AAMailingPreviewDialog;
import cpdt.desktop.addressed.MailGroupFixture;
import cpdt.desktop.addressed.categorycustomizer.AddressedCategoryGroupCustomizer;
import cpdt.domain.common.MailingInductionTypeCode;
import cpdt.domain.dr.DeliveryRequestStatus;
import cpdt.domain.mailing.MailingConst;

import com.jgoodies.validation.ValidationMessage;

import cpdt.desktop.addressed.pmodel.ds.DSEditAdapter;
import cpdt.desktop.addressed.pmodel.ds.bulkedit.PieceBulkEdit;
import cpdt.desktop.addressed.pmodel.ds.bulkedit.PieceBulkEditAdapter;
import cpdt.desktop.addressed.pmodel.ds.bulkedit.PieceBulkEditModel;
import cpdt.desktop.addressed.pmodel.ds.DSModel;
import cpdt.client.addressed.mach.service.MachImportService;
import cpdt.client.addressed.mach.service.MachImportSpec;
import cpdt.client.mailing.drimport.ImportMailingTaskResult;
import cpdt.client.task.Task;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.mailing.pmodel.mailing.MailingDRModel;
import cpdt.domain.addressed.MachineableImportOperation;
import cpdt.domain.common.PrepTypeCode;
import cpdt.domain.common.SizeClassCode;

import java.awt.event.ActionEvent;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Addressed Admail mailings in the Mail group's folders: a new one opens in the Admail editor, with
 * the Admail preview dialog, and saving it without a contract gets the required-field message.
 */
class AddressedAdmailJobsTest {

    /**
     * Static, so one temporary directory serves the whole class: it is the data root given to
     * sign-in and holds the file the import test writes.
     */
    @TempDir
    static Path estDataRoot;

    /**
     * Set once in startContextAndOpenMailGroup and shared by every test; each test still opens its
     * own mailing with it.
     */
    static AddressedCategoryGroupCustomizer customizer;

    @BeforeAll
    static void startContextAndOpenMailGroup() throws Throwable {
        customizer = MailGroupFixture.signInToMailGroup(estDataRoot);
    }

    @Test
    void newMailingOpensInTheAdmailEditorAndNeedsAContract() throws Throwable {
        onEdt(() -> {
            DREditAdapter editor = openNewMailing(customizer, MailingConst.AA_CATEGORY);
            assertTrue(editor.getMailingPreviewDialog() instanceof AAMailingPreviewDialog);
            // each list starts with its empty entry
            editor.getBillingPaidBySelectionInList().setSelectionIndex(0);
            // Account (the next entry, Meter, asks for the meter number in the preferences)
            editor.getBillingPaymentSelectionInList().setSelectionIndex(1);
            editor.getMailingTypeSelectionInList().setSelection(MailingInductionTypeCode.FULL_MAILING);
            // No contract has been selected, so the save must come back rejected with a
            // required-field message.
            editor.saveDR(new ActionEvent(editor, ActionEvent.ACTION_PERFORMED, "save"));
            assertEquals(DeliveryRequestStatus.REJECTED, editor.getBean().getValue("status"));
            boolean contractRequired = false;
            // Passes when any message is keyed on the contract path and its text contains 7304,
            // the id of RuleMessages.FIELD_REQUIRED.
            for (ValidationMessage message : editor.getValidationResult().getMessages()) {
                contractRequired |= "settlementDetails.contractId".equals(message.key())
                        && message.formattedText().contains("7304");
            }
            // The whole validation result is the failure text, so a failing run shows which
            // messages did come back.
            assertTrue(contractRequired, editor.getValidationResult().toString());
        });
    }

    /**
     * A new Admail mailing of small letters under the contract, paid by account, a full mailing with two pieces of
     * two preparation types. The size's change handler fills the preparation types on a later event, so it is built
     * in two steps on the event thread.
     */
    static DREditAdapter newMailingWithTwoPieces() throws Throwable {
        // A one-element array, because the lambdas below can capture only effectively final locals
        // yet must hand the editor back.
        DREditAdapter[] editor = new DREditAdapter[1];
        onEdt(() -> {
            editor[0] = openNewMailing(customizer, MailingConst.AA_CATEGORY);
            // Index size - 1 picks the last contract in the list.
            editor[0].getBillingContractSelectionInList().setSelectionIndex(editor[0].getBillingContractSelectionInList().getSize() - 1);
            editor[0].getBillingPaidBySelectionInList().setSelectionIndex(0);
            editor[0].getBillingPaymentSelectionInList().setSelectionIndex(1);
            editor[0].getMailingTypeSelectionInList().setSelection(MailingInductionTypeCode.FULL_MAILING);
            editor[0].getPiecesSizeSelectionInList().setSelection(SizeClassCode.SL);
        });
        // A second onEdt call, so the preparation types the size filled in exist when addPiece
        // looks them up.
        onEdt(() -> {
            // 300 MACH pieces weighing 40 and 200 LCP pieces weighing 60.
            addPiece(editor[0], PrepTypeCode.MACH, 300, "40");
            addPiece(editor[0], PrepTypeCode.LCP, 200, "60");
        });
        return editor[0];
    }

    static void addPiece(DREditAdapter editor, PrepTypeCode prepType, int pieces, String weight) {
        DSEditAdapter piece = editor.getPieceEditAdapter();
        // indexOf followed by get selects the list's own element equal to prepType. A type missing
        // from the list gives indexOf -1, and get then throws.
        editor.getPreparationSelectionInList().setSelection(
                editor.getPreparationSelectionInList().getList().get(editor.getPreparationSelectionInList().getList().indexOf(prepType)));
        // Quantity and weight are set on the first detail row of the piece being edited before
        // addPiece takes that piece into the list.
        piece.setValue("itemSpecificationList[0].quantity", pieces);
        piece.setValue("itemSpecificationList[0].physicalCharacteristics.weight", new BigDecimal(weight));
        editor.addPiece(new ActionEvent(editor, ActionEvent.ACTION_PERFORMED, "addPiece"));
    }

    @Test
    void mailingWithTwoPiecesIsAccepted() throws Throwable {
        DREditAdapter editor = newMailingWithTwoPieces();
        onEdt(() -> {
            editor.saveDR(new ActionEvent(editor, ActionEvent.ACTION_PERFORMED, "save"));
            assertEquals(DeliveryRequestStatus.ACCEPTED, editor.getBean().getValue("status"), editor.getValidationResult().toString());
            assertEquals(2, editor.getPieceList().size());
        });
    }

    @Test
    void bulkEditGivesTheSelectedPiecesTheirNewWeight() throws Throwable {
        DREditAdapter editor = newMailingWithTwoPieces();
        onEdt(() -> {
            // The bulk edit gets a new model over an empty PieceBulkEdit and works on the editor's
            // pieces.
            PieceBulkEditAdapter bulkEdit = new PieceBulkEditAdapter(new PieceBulkEditModel(new PieceBulkEdit()), editor);
            bulkEdit.setValue("weightPerPiece", new BigDecimal("50"));
            // The interval 0 to 1 is inclusive, so both pieces are selected.
            bulkEdit.getPieceSelection().setSelectionInterval(0, 1);
            bulkEdit.applyToPieces();
            for (DSModel piece : editor.getPieceList()) {
                // compareTo is used rather than equals, so a weight stored as 50.00 still matches
                // 50.
                assertEquals(0, new BigDecimal("50").compareTo(piece.getBean().getItemSpecificationList().get(0)
                        .getPhysicalCharacteristics().getWeight()));
            }
        });
    }

    @Test
    void previewShowsBothPiecesPriced() throws Throwable {
        DREditAdapter editor = newMailingWithTwoPieces();
        onEdt(() -> {
            editor.saveDR(new ActionEvent(editor, ActionEvent.ACTION_PERFORMED, "save"));
            MailGroupFixture.assertPreviewPricesEachPiece(editor, 2);
        });
    }

    @Test
    void largeSizeDropsTheMachineablePieceAndGivesTheOtherTheNewSize() throws Throwable {
        DREditAdapter editor = newMailingWithTwoPieces();
        // large pieces take no machineable preparation: the user confirms that piece's removal
        confirmFirstOption(() -> editor.getPiecesSizeSelectionInList().setSelection(SizeClassCode.LRG));
        onEdt(() -> {
            // Of the two pieces only the LCP one may stay, so the list must shrink from two to
            // one.
            assertEquals(1, editor.getPieceList().size());
            assertEquals(PrepTypeCode.LCP, editor.getPieceList().get(0).getBean().getPrepDetails().getPrepType());
            assertEquals(SizeClassCode.LRG, editor.getPieceList().get(0).getBean().getSizeClassCode());
        });
    }

    @Test
    void aPieceWhoseDepositDateIsClearedIsUpdated() throws Throwable {
        DREditAdapter editor = newMailingWithTwoPieces();
        // the first piece of the full mailing gets a deposit date, which the user then clears again
        onEdt(() -> editor.getPieceSelectionModel().setSelectionInterval(0, 0));
        onEdt(() -> {
            editor.getPieceEditAdapter().setValue("depositSpecification.date", new Date());
            editor.updatePiece(new ActionEvent(editor, ActionEvent.ACTION_PERFORMED, "updatePiece"));
        });
        // The piece is selected again after the update, so the check reads the stored piece and
        // the clear below acts on it.
        onEdt(() -> editor.getPieceSelectionModel().setSelectionInterval(0, 0));
        onEdt(() -> {
            assertNotNull(editor.getPieceList().get(0).getValue("depositSpecification.date"));
            editor.getPieceEditAdapter().setValue("depositSpecification.date", null);
            editor.updatePiece(new ActionEvent(editor, ActionEvent.ACTION_PERFORMED, "updatePiece"));
            // Clearing must reach the stored piece: a null set in the edit adapter leaves no date
            // behind after updatePiece.
            assertNull(editor.getPieceList().get(0).getValue("depositSpecification.date"));
        });
    }

    @Test
    void piecesImportedFromAFileGetADepositNumberInAPartialMailing() throws Throwable {
        // A header line naming the customer, then two data rows; the file is written into the
        // shared temporary directory.
        Path file = Files.write(estDataRoot.resolve("pieces.txt"), List.of(
                "MAILING PLAN,ADDR_ADMAIL,M-1," + MailGroupFixture.CUSTOMER + ",Ref", "SL,MACH,20,40", "SL,LCP,10,60"));
        DREditAdapter editor = newMailingWithTwoPieces();
        MachImportService mach = (MachImportService) BeanManager.getBean(BeanManager.BeanNames.machImportService);
        MachImportSpec spec = mach.validateFile(file.toFile());
        // the wizard is handed the mailing with the pieces of the editor's list
        spec.setDeliveryRequest(editor.getBean().getBean());
        // The delivery request's piece list is emptied and refilled from the editor's list, so the
        // service sees exactly those pieces.
        spec.getDeliveryRequest().getDeliverySpecList().clear();
        for (DSModel piece : editor.getPieceList()) {
            spec.getDeliveryRequest().getDeliverySpecList().add(piece.getBean());
        }
        spec.setMachineableImportOperation(MachineableImportOperation.FORMAT_11);
        Task<ImportMailingTaskResult> task = mach.importFile(spec);
        task.start();
        // Polls every 20 ms with no time limit, so a task that never finishes keeps the test
        // waiting.
        while (!task.isDone()) {
            Thread.sleep(20);
        }
        ImportMailingTaskResult result = task.getTaskResult();
        onEdt(() -> {
            // the editor takes the imported mailing as Import > From a file hands it back
            editor.setBean(new MailingDRModel(result.getDeliveryRequest()));
            // The deposit numbers below are checked after switching to a partial mailing with
            // known detail.
            editor.getMailingTypeSelectionInList().setSelection(MailingInductionTypeCode.PARTIAL_MAILING_DETAIL_KNOWN);
        });
        onEdt(() -> {
            // Four pieces are expected, and each one must carry deposit number 1.
            assertEquals(4, editor.getPieceList().size());
            for (DSModel piece : editor.getPieceList()) {
                assertEquals(1, piece.getValue("depositSpecification.depositNumber"));
            }
        });
    }
}
