package cpdt.desktop.pubs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cpdt.client.mailing.preview.service.MailingPreviewClientService;
import cpdt.client.mailing.product.service.ProductSelector;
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
import cpdt.desktop.pubs.pmodel.dr.DREditAdapter;
import cpdt.desktop.pubs.view.workarea.dr.PubsMailingPreviewDialog;
import cpdt.desktop.view.ApplicationView;
import cpdt.desktop.view.ToolBarView;
import cpdt.domain.common.MailingInductionTypeCode;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.dr.DeliveryRequestStatus;
import cpdt.domain.mailing.MailingConst;
import cpdt.domain.mailing.preview.MailingPreview;
import cpdt.domain.mailing.preview.MailingPreviewItem;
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
 * Publications mailings (P01-P03) in the Mail group's folders.
 */
class PubsJobsTest {

    @TempDir
    static Path estDataRoot;

    static AddressedCategoryGroupCustomizer customizer;

    @BeforeAll
    static void startContextAndOpenMailGroup() throws Exception {
        TestApplication.start(estDataRoot);
        BeanManager.getLoginService().login("demo", "demo1234");
        SwingUtilities.invokeAndWait(PubsJobsTest::openMailGroup);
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

    /**
     * A new Publications mailing of a title in its editor, under the customer's contract and paid by it, a full
     * mailing with two pieces.
     */
    static DREditAdapter newMailingWithTwoPieces() {
        AddressedJobListModel jobs = (AddressedJobListModel) customizer.getMailingMainModel().getJobListModel();
        jobs.getJobSelectionModel().setSelection(jobs.getDefaultJob());
        MailingDRModel drModel = jobs.createNewDrModel(MailingConst.PUB_CATEGORY);
        JobEditAdapter job = jobs.getActiveJob();
        DREditAdapter editor = (DREditAdapter) job.getDREditModel(MailingConst.PUB_CATEGORY);
        job.setActiveModel(editor);
        editor.setBean(drModel);
        // each list starts with its empty entry
        editor.getBillingContractSelectionInList().setSelectionIndex(editor.getBillingContractSelectionInList().getSize() - 1);
        editor.getBillingPaidBySelectionInList().setSelectionIndex(0);
        editor.getBillingPaymentSelectionInList().setSelectionIndex(editor.getBillingPaymentSelectionInList().getSize() - 1);
        editor.getMailingTypeSelectionInList().setSelection(MailingInductionTypeCode.FULL_MAILING);
        editor.setValue("settlementDetails.publicationSpecification.title", "Northwind Quarterly");
        addPiece(editor, 0, 500, "0.08");
        addPiece(editor, 1, 120, "0.2");
        return editor;
    }

    static void addPiece(DREditAdapter editor, int service, int pieces, String weight) {
        DSEditAdapter piece = editor.getPieceEditAdapter();
        ProductSelector selector = piece.getProductSelectorSelectionInList().getList().get(service);
        piece.getProductSelectorSelectionInList().setSelection(selector);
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
    void mailingWithTwoPiecesIsSavedOnceItsTitleIsGiven() throws Throwable {
        onEdt(PubsJobsTest::saveMailingWithTwoPieces);
    }

    static void saveMailingWithTwoPieces() {
        DREditAdapter editor = newMailingWithTwoPieces();
        ActionEvent save = new ActionEvent(editor, ActionEvent.ACTION_PERFORMED, "save");

        editor.setValue("settlementDetails.publicationSpecification.title", "");
        editor.saveDR(save);
        assertEquals(DeliveryRequestStatus.REJECTED, editor.getBean().getValue("status"));
        boolean titleRequired = false;
        for (ValidationMessage message : editor.getValidationResult().getMessages()) {
            titleRequired |= "settlementDetails.publicationSpecification.title".equals(message.key())
                    && message.formattedText().contains("7304");
        }
        assertTrue(titleRequired, editor.getValidationResult().toString());

        editor.setValue("settlementDetails.publicationSpecification.title", "Northwind Quarterly");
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
        PieceBulkEditAdapter bulkEdit = new PieceBulkEditAdapter(new PieceBulkEditModel(new PieceBulkEdit()), editor);
        bulkEdit.setValue("weightPerPiece", new BigDecimal("0.1"));
        bulkEdit.getPieceSelection().setSelectionInterval(0, 1);
        bulkEdit.applyToPieces();
        for (DSModel piece : editor.getPieceList()) {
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
        DeliveryRequest mailing = editor.getBean().getBean();
        MailingPreview preview = ((MailingPreviewClientService) BeanManager
                .getBean(BeanManager.BeanNames.mailingPreviewClientService)).getMailingPreview(mailing.getId());
        PubsMailingPreviewDialog dialog = editor.getMailingPreviewDialog();
        dialog.setModel(new AddressedMailingPreviewAdapter(new MailingPreviewModel(new MailingPreviewInfo(mailing, preview))));
        assertEquals(2, dialog.getSOMUnitTable().getRowCount());
        for (MailingPreviewItem item : preview.getMailingPreviewItems()) {
            assertTrue(item.getNetAmountDue().signum() > 0);
        }
    }
}
