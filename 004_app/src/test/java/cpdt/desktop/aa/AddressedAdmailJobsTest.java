package cpdt.desktop.aa;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cpdt.desktop.aa.pmodel.dr.DREditAdapter;
import cpdt.desktop.aa.view.workarea.dr.AAMailingPreviewDialog;
import cpdt.desktop.addressed.categorycustomizer.AddressedCategoryGroupCustomizer;
import cpdt.desktop.addressed.pmodel.job.AddressedJobListModel;
import cpdt.desktop.app.TestApplication;
import cpdt.desktop.categorycustomizer.CategoryGroupRegistry;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.mailing.pmodel.mailing.MailingDRModel;
import cpdt.desktop.pmodel.CategoryGroupModel;
import cpdt.desktop.pmodel.job.JobEditAdapter;
import cpdt.desktop.view.ApplicationView;
import cpdt.desktop.view.ToolBarView;
import cpdt.domain.common.MailingInductionTypeCode;
import cpdt.domain.dr.DeliveryRequestStatus;
import cpdt.domain.mailing.MailingConst;
import cpdt.domain.preference.PreferenceSet;

import com.jgoodies.validation.ValidationMessage;

import cpdt.client.mailing.preview.service.MailingPreviewClientService;
import cpdt.desktop.addressed.pmodel.ds.DSEditAdapter;
import cpdt.desktop.addressed.pmodel.ds.bulkedit.PieceBulkEdit;
import cpdt.desktop.addressed.pmodel.ds.bulkedit.PieceBulkEditAdapter;
import cpdt.desktop.addressed.pmodel.ds.bulkedit.PieceBulkEditModel;
import cpdt.desktop.addressed.pmodel.mailingpreview.AddressedMailingPreviewAdapter;
import cpdt.desktop.addressed.pmodel.ds.DSModel;
import cpdt.desktop.mailing.pmodel.mailingpreview.MailingPreviewModel;
import cpdt.desktop.mailing.pmodel.mailingpreview.domain.MailingPreviewInfo;
import cpdt.domain.common.PrepTypeCode;
import cpdt.domain.common.SizeClassCode;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.mailing.preview.MailingPreview;
import cpdt.domain.mailing.preview.MailingPreviewItem;

import java.awt.event.ActionEvent;
import java.math.BigDecimal;
import java.nio.file.Path;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Addressed Admail mailings (AA01, AA02, AA04) in the Mail group's folders: a new one opens in the Admail editor, with
 * the Admail preview dialog, and saving it without a contract gets the required-field message.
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

    @Test
    void newMailingOpensInTheAdmailEditorAndNeedsAContract() throws Throwable {
        Throwable[] failure = new Throwable[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                AddressedJobListModel jobs = (AddressedJobListModel) customizer.getMailingMainModel().getJobListModel();
                jobs.getJobSelectionModel().setSelection(jobs.getDefaultJob());
                MailingDRModel drModel = jobs.createNewDrModel(MailingConst.AA_CATEGORY);
                JobEditAdapter job = jobs.getActiveJob();
                DREditAdapter editor = (DREditAdapter) job.getDREditModel(MailingConst.AA_CATEGORY);
                job.setActiveModel(editor);
                editor.setBean(drModel);
                assertTrue(editor.getMailingPreviewDialog() instanceof AAMailingPreviewDialog);
                // each list starts with its empty entry
                editor.getBillingPaidBySelectionInList().setSelectionIndex(0);
                // Account (the next entry, Meter, asks for the meter number in the preferences)
                editor.getBillingPaymentSelectionInList().setSelectionIndex(1);
                editor.getMailingTypeSelectionInList().setSelection(MailingInductionTypeCode.FULL_MAILING);
                editor.saveDR(new ActionEvent(editor, ActionEvent.ACTION_PERFORMED, "save"));
                assertEquals(DeliveryRequestStatus.REJECTED, editor.getBean().getValue("status"));
                boolean contractRequired = false;
                for (ValidationMessage message : editor.getValidationResult().getMessages()) {
                    contractRequired |= "settlementDetails.contractId".equals(message.key())
                            && message.formattedText().contains("7304");
                }
                assertTrue(contractRequired, editor.getValidationResult().toString());
            } catch (Throwable t) {
                failure[0] = t;
            }
        });
        if (failure[0] != null) {
            throw failure[0];
        }
    }

    /**
     * A new Admail mailing of small letters under the contract, paid by account, a full mailing with two pieces of
     * two preparation types. The size's change handler fills the preparation types on a later event, so it is built
     * in two steps on the event thread.
     */
    static DREditAdapter newMailingWithTwoPieces() throws Throwable {
        DREditAdapter[] editor = new DREditAdapter[1];
        onEdt(() -> {
            AddressedJobListModel jobs = (AddressedJobListModel) customizer.getMailingMainModel().getJobListModel();
            jobs.getJobSelectionModel().setSelection(jobs.getDefaultJob());
            MailingDRModel drModel = jobs.createNewDrModel(MailingConst.AA_CATEGORY);
            JobEditAdapter job = jobs.getActiveJob();
            editor[0] = (DREditAdapter) job.getDREditModel(MailingConst.AA_CATEGORY);
            job.setActiveModel(editor[0]);
            editor[0].setBean(drModel);
            editor[0].getBillingContractSelectionInList().setSelectionIndex(editor[0].getBillingContractSelectionInList().getSize() - 1);
            editor[0].getBillingPaidBySelectionInList().setSelectionIndex(0);
            editor[0].getBillingPaymentSelectionInList().setSelectionIndex(1);
            editor[0].getMailingTypeSelectionInList().setSelection(MailingInductionTypeCode.FULL_MAILING);
            editor[0].getPiecesSizeSelectionInList().setSelection(SizeClassCode.SL);
        });
        onEdt(() -> {
            addPiece(editor[0], PrepTypeCode.MACH, 300, "40");
            addPiece(editor[0], PrepTypeCode.LCP, 200, "60");
        });
        return editor[0];
    }

    static void addPiece(DREditAdapter editor, PrepTypeCode prepType, int pieces, String weight) {
        DSEditAdapter piece = editor.getPieceEditAdapter();
        editor.getPreparationSelectionInList().setSelection(
                editor.getPreparationSelectionInList().getList().get(editor.getPreparationSelectionInList().getList().indexOf(prepType)));
        piece.setValue("itemSpecificationList[0].quantity", pieces);
        piece.setValue("itemSpecificationList[0].physicalCharacteristics.weight", new BigDecimal(weight));
        editor.addPiece(new ActionEvent(editor, ActionEvent.ACTION_PERFORMED, "addPiece"));
    }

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
            PieceBulkEditAdapter bulkEdit = new PieceBulkEditAdapter(new PieceBulkEditModel(new PieceBulkEdit()), editor);
            bulkEdit.setValue("weightPerPiece", new BigDecimal("50"));
            bulkEdit.getPieceSelection().setSelectionInterval(0, 1);
            bulkEdit.applyToPieces();
            for (DSModel piece : editor.getPieceList()) {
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
            DeliveryRequest mailing = editor.getBean().getBean();
            MailingPreview preview = ((MailingPreviewClientService) BeanManager
                    .getBean(BeanManager.BeanNames.mailingPreviewClientService)).getMailingPreview(mailing.getId());
            AAMailingPreviewDialog dialog = editor.getMailingPreviewDialog();
            dialog.setModel(new AddressedMailingPreviewAdapter(new MailingPreviewModel(new MailingPreviewInfo(mailing, preview))));
            assertEquals(2, dialog.getSOMUnitTable().getRowCount());
            for (MailingPreviewItem item : preview.getMailingPreviewItems()) {
                assertTrue(item.getNetAmountDue().signum() > 0);
            }
        });
    }
}
