package cpdt.desktop.iilp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cpdt.client.mailing.preview.service.MailingPreviewClientService;
import cpdt.client.mailing.product.service.ProductSelector;
import cpdt.desktop.addressed.categorycustomizer.AddressedCategoryGroupCustomizer;
import cpdt.desktop.addressed.pmodel.ds.DSEditAdapter;
import cpdt.desktop.addressed.pmodel.ds.DSModel;
import cpdt.desktop.addressed.pmodel.ds.bulkedit.PieceBulkEdit;
import cpdt.desktop.addressed.pmodel.ds.bulkedit.PieceBulkEditModel;
import cpdt.desktop.addressed.pmodel.job.AddressedJobListModel;
import cpdt.desktop.addressed.pmodel.mailingpreview.AddressedMailingPreviewAdapter;
import cpdt.desktop.app.TestApplication;
import cpdt.desktop.categorycustomizer.CategoryGroupRegistry;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.iilp.pmodel.dr.DREditAdapter;
import cpdt.desktop.iilp.pmodel.ds.bulkedit.PieceBulkEditAdapter;
import cpdt.desktop.iilp.view.workarea.dr.IILPMailingPreviewDialog;
import cpdt.desktop.mailing.pmodel.mailing.MailingDRModel;
import cpdt.desktop.mailing.pmodel.mailingpreview.MailingPreviewModel;
import cpdt.desktop.mailing.pmodel.mailingpreview.domain.MailingPreviewInfo;
import cpdt.desktop.pmodel.CategoryGroupModel;
import cpdt.desktop.pmodel.job.JobEditAdapter;
import cpdt.desktop.view.ApplicationView;
import cpdt.desktop.view.ToolBarView;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.dr.DeliveryRequestStatus;
import cpdt.domain.mailing.MailingConst;
import cpdt.domain.mailing.preview.MailingPreview;
import cpdt.domain.mailing.preview.MailingPreviewItem;
import cpdt.domain.preference.PreferenceSet;
import cpdt.domain.product.ProductScope;

import com.jgoodies.validation.ValidationMessage;

import java.awt.event.ActionEvent;
import java.math.BigDecimal;
import java.nio.file.Path;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * IILP mailings (I01-I03) in the Mail group's folders.
 */
class IilpJobsTest {

    @TempDir
    static Path estDataRoot;

    static AddressedCategoryGroupCustomizer customizer;

    @BeforeAll
    static void startContextAndOpenMailGroup() throws Exception {
        TestApplication.start(estDataRoot);
        BeanManager.getLoginService().login("demo", "demo1234");
        SwingUtilities.invokeAndWait(IilpJobsTest::openMailGroup);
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

    /** A new IILP mailing in its editor, paid by the signed-in customer, with a piece to the USA and one abroad. */
    static DREditAdapter newMailingWithTwoPieces() {
        AddressedJobListModel jobs = (AddressedJobListModel) customizer.getMailingMainModel().getJobListModel();
        jobs.getJobSelectionModel().setSelection(jobs.getDefaultJob());
        MailingDRModel drModel = jobs.createNewDrModel(MailingConst.IILM_CATEGORY);
        JobEditAdapter job = jobs.getActiveJob();
        DREditAdapter editor = (DREditAdapter) job.getDREditModel(MailingConst.IILM_CATEGORY);
        job.setActiveModel(editor);
        editor.setBean(drModel);
        editor.getBillingPaidBySelectionInList().setSelectionIndex(0);
        addPiece(editor, ProductScope.USA, 100, "20");
        addPiece(editor, ProductScope.INT, 40, "150");
        return editor;
    }

    static void addPiece(DREditAdapter editor, ProductScope scope, int pieces, String weight) {
        DSEditAdapter piece = editor.getPieceEditAdapter();
        piece.setValue("productScope", scope);
        ProductSelector service = piece.getProductSelectorSelectionInList().getList().get(0);
        piece.getProductSelectorSelectionInList().setSelection(service);
        piece.setValue("itemSpecificationList[0].quantity", pieces);
        piece.setValue("weightPerPiece", new BigDecimal(weight));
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
    void mailingWithTwoPiecesIsSavedOnceItsMethodOfPaymentIsGiven() throws Throwable {
        onEdt(IilpJobsTest::saveMailingWithTwoPieces);
    }

    static void saveMailingWithTwoPieces() {
        DREditAdapter editor = newMailingWithTwoPieces();
        ActionEvent save = new ActionEvent(editor, ActionEvent.ACTION_PERFORMED, "save");

        editor.saveDR(save);
        assertEquals(DeliveryRequestStatus.REJECTED, editor.getBean().getValue("status"));
        boolean paymentRequired = false;
        for (ValidationMessage message : editor.getValidationResult().getMessages()) {
            paymentRequired |= "settlementDetails.payment".equals(message.key())
                    && message.formattedText().contains("7304");
        }
        assertTrue(paymentRequired, editor.getValidationResult().toString());

        // the list starts with its empty entry
        editor.getBillingPaymentSelectionInList().setSelectionIndex(editor.getBillingPaymentSelectionInList().getSize() - 1);
        editor.saveDR(save);
        assertEquals(DeliveryRequestStatus.ACCEPTED, editor.getBean().getValue("status"),
                editor.getValidationResult().toString());
        assertEquals(2, editor.getPieceList().size());
    }

    @Test
    void bulkEditGivesTheSelectedPiecesTheirNewWeight() throws Throwable {
        onEdt(IilpJobsTest::bulkEditWeight);
    }

    static void bulkEditWeight() {
        DREditAdapter editor = newMailingWithTwoPieces();
        PieceBulkEditAdapter bulkEdit = new PieceBulkEditAdapter(new PieceBulkEditModel(new PieceBulkEdit()), editor);
        bulkEdit.setValue("weightPerPiece", new BigDecimal("30"));
        bulkEdit.getPieceSelection().setSelectionInterval(0, 1);
        bulkEdit.applyToPieces();
        editor.getBillingPaymentSelectionInList().setSelectionIndex(editor.getBillingPaymentSelectionInList().getSize() - 1);
        editor.saveDR(new ActionEvent(editor, ActionEvent.ACTION_PERFORMED, "save"));
        // the pieces as the server keeps them
        for (DSModel piece : editor.getPieceList()) {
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
        DeliveryRequest mailing = editor.getBean().getBean();
        MailingPreview preview = ((MailingPreviewClientService) BeanManager
                .getBean(BeanManager.BeanNames.mailingPreviewClientService)).getMailingPreview(mailing.getId());
        IILPMailingPreviewDialog dialog = editor.getMailingPreviewDialog();
        dialog.setModel(new AddressedMailingPreviewAdapter(new MailingPreviewModel(new MailingPreviewInfo(mailing, preview))));
        assertEquals(2, dialog.getSOMUnitTable().getRowCount());
        for (MailingPreviewItem item : preview.getMailingPreviewItems()) {
            assertTrue(item.getNetAmountDue().signum() > 0);
        }
    }
}
