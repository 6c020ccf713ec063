package cpdt.desktop.aa;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cpdt.client.mailing.preview.service.MailingPreviewClientService;
import cpdt.desktop.aa.pmodel.dr.DREditAdapter;
import cpdt.desktop.aa.view.workarea.dr.AAMailingPreviewDialog;
import cpdt.desktop.addressed.categorycustomizer.AddressedCategoryGroupCustomizer;
import cpdt.desktop.addressed.pmodel.ds.DSEditAdapter;
import cpdt.desktop.addressed.pmodel.ds.DSModel;
import cpdt.desktop.addressed.pmodel.ds.bulkedit.PieceBulkEdit;
import cpdt.desktop.addressed.pmodel.ds.bulkedit.PieceBulkEditAdapter;
import cpdt.desktop.addressed.pmodel.ds.bulkedit.PieceBulkEditModel;
import cpdt.desktop.addressed.pmodel.job.AddressedJobListModel;
import cpdt.desktop.addressed.pmodel.mailingpreview.AddressedMailingPreviewAdapter;
import cpdt.desktop.app.TestApplication;
import cpdt.desktop.categorycustomizer.CategoryGroupRegistry;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.mailing.pmodel.mailing.MailingDRModel;
import cpdt.desktop.mailing.pmodel.mailingpreview.MailingPreviewModel;
import cpdt.desktop.mailing.pmodel.mailingpreview.domain.MailingPreviewInfo;
import cpdt.desktop.pmodel.CategoryGroupModel;
import cpdt.desktop.pmodel.job.JobEditAdapter;
import cpdt.desktop.view.ApplicationView;
import cpdt.desktop.view.ToolBarView;
import cpdt.domain.common.MailingInductionTypeCode;
import cpdt.domain.common.SizeClassCode;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.dr.DeliveryRequestStatus;
import cpdt.domain.mailing.MailingConst;
import cpdt.domain.mailing.preview.MailingPreview;
import cpdt.domain.preference.PreferenceSet;

import com.jgoodies.validation.ValidationMessage;

import java.awt.event.ActionEvent;
import java.math.BigDecimal;
import java.nio.file.Path;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Addressed Admail mailings (AA01, AA02, AA04) in the Mail group's folders.
 */
class AddressedAdmailJobsTest {

    @TempDir
    static Path estDataRoot;

    static AddressedCategoryGroupCustomizer customizer;

    @BeforeAll
    static void startContextAndOpenMailGroup() throws Exception {
        TestApplication.start(estDataRoot);
        BeanManager.getLoginService().login("demo", "demo1234");
        SwingUtilities.invokeAndWait(AddressedAdmailJobsTest::openMailGroup);
    }

    static void openMailGroup() {
        BeanManager.getCustomers().login();
        // the user ticked "do not show again" on the MOBO check of a new mailing
        PreferenceSet preferences = BeanManager.getCustomerPreferences().getAllPreferences();
        preferences.getGeneralPreference().getMessages().setHideValidateMoboOnCreateMailing(true);
        BeanManager.getWorkgroupService().updatePreference(BeanManager.getClientState().getMoboCustomer(), preferences);
        BeanManager.getPresentationChooser().register(ApplicationView.TOOL_BAR_VIEW, new ToolBarView());
        CategoryGroupRegistry registry = BeanManager.getCategoryGroupRegistry();
        for (CategoryGroupModel model : registry.getSelectableCategoryGroups().getList()) {
            if (MailingConst.MAILING_CATEGORY_GROUP.equals(model.getBean())) {
                registry.getSelectableCategoryGroups().setSelection(model);
                customizer = (AddressedCategoryGroupCustomizer) registry.getCustomizer(model);
            }
        }
    }

    /** A new Admail mailing paid by the customer, a full mailing of standard size with two pieces. */
    static DREditAdapter newMailingWithTwoPieces() {
        AddressedJobListModel jobs = (AddressedJobListModel) customizer.getMailingMainModel().getJobListModel();
        jobs.getJobSelectionModel().setSelection(jobs.getDefaultJob());
        MailingDRModel drModel = jobs.createNewDrModel(MailingConst.AA_CATEGORY);
        JobEditAdapter job = jobs.getActiveJob();
        DREditAdapter editor = (DREditAdapter) job.getDREditModel(MailingConst.AA_CATEGORY);
        job.setActiveModel(editor);
        editor.setBean(drModel);
        // each list starts with its empty entry
        editor.getBillingPaidBySelectionInList().setSelectionIndex(0);
        // Account (the next entry, Meter, asks for the meter number in the preferences)
        editor.getBillingPaymentSelectionInList().setSelectionIndex(1);
        editor.getMailingTypeSelectionInList().setSelection(MailingInductionTypeCode.FULL_MAILING);
        editor.getPiecesSizeSelectionInList().setSelection(SizeClassCode.STD);
        addPiece(editor, 800, "30");
        addPiece(editor, 200, "45");
        return editor;
    }

    static void addPiece(DREditAdapter editor, int pieces, String weight) {
        assertTrue(editor.getPreparationSelectionInList().getSize() > 0);
        editor.getPreparationSelectionInList().setSelectionIndex(0);
        DSEditAdapter piece = editor.getPieceEditAdapter();
        piece.setValue("itemSpecificationList[0].quantity", pieces);
        piece.setValue("itemSpecificationList[0].physicalCharacteristics.weight", new BigDecimal(weight));
        editor.addPiece(new ActionEvent(editor, ActionEvent.ACTION_PERFORMED, "addPiece"));
    }

    /** Runs a step of the job on the event thread, as the program's editors do, and rethrows its failure. */
    static void onEdt(Runnable step) throws Throwable {
        Throwable[] failure = new Throwable[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                step.run();
            } catch (Throwable t) {
                failure[0] = t;
            }
        });
        if (failure[0] != null) {
            throw failure[0];
        }
    }

    @Test
    void mailingWithTwoPiecesIsSavedOnceItsContractIsGiven() throws Throwable {
        onEdt(() -> {
            DREditAdapter editor = newMailingWithTwoPieces();
            ActionEvent save = new ActionEvent(editor, ActionEvent.ACTION_PERFORMED, "save");
            editor.getBillingContractSelectionInList().setSelectionIndex(0);
            editor.saveDR(save);
            assertEquals(DeliveryRequestStatus.REJECTED, editor.getBean().getValue("status"));
            boolean contractRequired = false;
            for (ValidationMessage message : editor.getValidationResult().getMessages()) {
                contractRequired |= "settlementDetails.contractId".equals(message.key())
                        && message.formattedText().contains("7304");
            }
            assertTrue(contractRequired, editor.getValidationResult().toString());

            editor.getBillingContractSelectionInList().setSelectionIndex(editor.getBillingContractSelectionInList().getSize() - 1);
            editor.saveDR(save);
            assertEquals(DeliveryRequestStatus.ACCEPTED, editor.getBean().getValue("status"),
                    editor.getValidationResult().toString());
            assertEquals(2, editor.getPieceList().size());
        });
    }

    @Test
    void bulkEditGivesTheSelectedPiecesTheirNewWeight() throws Throwable {
        onEdt(() -> {
            DREditAdapter editor = newMailingWithTwoPieces();
            PieceBulkEditAdapter bulkEdit = new PieceBulkEditAdapter(new PieceBulkEditModel(new PieceBulkEdit()), editor);
            bulkEdit.setValue("weightPerPiece", new BigDecimal("40"));
            bulkEdit.getPieceSelection().setSelectionInterval(0, 1);
            bulkEdit.applyToPieces();
            for (DSModel piece : editor.getPieceList()) {
                assertEquals(0, new BigDecimal("40").compareTo(piece.getBean().getItemSpecificationList().get(0)
                        .getPhysicalCharacteristics().getWeight()));
            }
        });
    }

    @Test
    void previewShowsBothPieces() throws Throwable {
        onEdt(() -> {
            DREditAdapter editor = newMailingWithTwoPieces();
            editor.getBillingContractSelectionInList().setSelectionIndex(editor.getBillingContractSelectionInList().getSize() - 1);
            editor.saveDR(new ActionEvent(editor, ActionEvent.ACTION_PERFORMED, "save"));
            DeliveryRequest mailing = editor.getBean().getBean();
            MailingPreview preview = ((MailingPreviewClientService) BeanManager
                    .getBean(BeanManager.BeanNames.mailingPreviewClientService)).getMailingPreview(mailing.getId());
            AAMailingPreviewDialog dialog = editor.getMailingPreviewDialog();
            dialog.setModel(new AddressedMailingPreviewAdapter(new MailingPreviewModel(new MailingPreviewInfo(mailing, preview))));
            assertEquals(2, dialog.getSOMUnitTable().getRowCount());
        });
    }
}
