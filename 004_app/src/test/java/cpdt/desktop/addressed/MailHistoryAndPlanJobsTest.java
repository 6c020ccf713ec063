/*
 * Checks the Mail history and mailing plans against one signed-in program that shares a temporary
 * data folder. The transmitted helper builds an Admail mailing, stores it and runs it through the
 * mailing reconciler. It returns the induction set header, and the history tests look up the
 * reprint and the manifest by that header's purchase order number. The plan test saves billing
 * preferences on the default folder and uploads a plan file through the mailing plan service's
 * background task. It then creates a mailing from the plan on the event thread and saves it
 * through the editor.
 */
package cpdt.desktop.addressed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static cpdt.desktop.addressed.MailGroupFixture.CUSTOMER;
import static cpdt.desktop.addressed.MailGroupFixture.MAIL_CONTRACT;
import static cpdt.desktop.addressed.MailGroupFixture.onEdt;

import cpdt.client.addressed.mailingplan.service.MailingPlanService;
import cpdt.client.mailing.recon.MailingReconciler;
import cpdt.client.task.Task;
import cpdt.client.task.TaskResult;
import cpdt.desktop.addressed.categorycustomizer.AddressedCategoryGroupCustomizer;
import cpdt.desktop.addressed.pmodel.dr.DREditAdapter;
import cpdt.desktop.addressed.pmodel.job.AddressedJobListModel;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.mailing.pmodel.mailing.MailingEditAdapter;
import cpdt.desktop.pmodel.InductionSetHeaderModel;
import cpdt.desktop.pmodel.history.ManifestDisplayAdapter;
import cpdt.desktop.pmodel.job.JobEditAdapter;
import cpdt.domain.common.MailingInductionTypeCode;
import cpdt.domain.common.PaymentMethodId;
import cpdt.domain.common.PrepTypeCode;
import cpdt.domain.common.SizeClassCode;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.dr.DeliveryRequestStatus;
import cpdt.domain.job.Job;
import cpdt.domain.mailing.MailingConst;
import cpdt.domain.mailing.preference.MailingPreference;
import cpdt.domain.preference.PreferenceSet;
import cpdt.domain.recon.InductionSetHeader;

import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.List;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A transmitted mailing in the Mail history: its statement of mailing reprinted and its manifest details;
 * a mailing made from a mailing plan in a folder with billing preferences.
 */
class MailHistoryAndPlanJobsTest {

    /**
     * JUnit creates this folder once for the class because the field is static, so the mailings,
     * prints and plan file one test writes stay in the same program data root the other tests use.
     */
    @TempDir
    static Path estDataRoot;

    /**
     * Set once in startTheProgram and read by every test; the folders and the job list are reached
     * only through this customizer of the selected Mail group.
     */
    static AddressedCategoryGroupCustomizer customizer;

    @BeforeAll
    static void startTheProgram() throws Throwable {
        customizer = MailGroupFixture.signInToMailGroup(estDataRoot);
    }

    /** A finalized Admail mailing of 2000 pieces with the customer reference, transmitted at the end of day. */
    static InductionSetHeader transmitted(String customerRef) {
        // Each call makes a new mailing in the default folder, so tests calling it share the
        // folder but never a mailing.
        DeliveryRequest dr = MailGroupFixture.newMailing(MailGroupFixture.defaultFolder(customizer), MailingConst.AA_CATEGORY);
        dr.getDeliveryRequestReference().setCustomerRef(customerRef);
        MailGroupFixture.addPiece(dr, SizeClassCode.STD, PrepTypeCode.MACH, 2000, "30");
        // The mailing is created first so that dr.getId() names a stored mailing when it is
        // flagged processed and when the reconciler looks up its induction set header.
        BeanManager.getDeliveryRequestService().createRemoteDeliveryRequest(dr);
        BeanManager.getDeliveryRequestService().setProcessed(dr.getId(), true);
        MailingReconciler reconciler = (MailingReconciler) BeanManager.getBean(BeanManager.BeanNames.mailingReconciler);
        // The session is opened for CUSTOMER, the customer newMailing bills. Reconciling inside it
        // is expected to report exactly one induction set, and the session is closed before the
        // header is returned.
        reconciler.beginSession(CUSTOMER);
        InductionSetHeader header = reconciler.getInductionSetHeader(dr.getId());
        assertEquals(1, reconciler.reconcile(CUSTOMER, header));
        reconciler.endSession();
        return header;
    }

    @Test
    void theReprintOfATransmittedMailingIsItsStatementOfMailing() throws Exception {
        // The customer reference is not checked here; the reprint is found only through the
        // header's purchase order number.
        InductionSetHeader header = transmitted("Reprint run");
        // History > Reprint Statement hands a mail induction set to the reconciler's reprintArtifact
        BeanManager.getReconciler().reprintArtifact(BeanManager.getReconciliationService()
                .getInductionSetHeader(header.getPoNumber()).getInductionSetId());
        // The reprint is expected as the single file in this folder under the data root. If the
        // folder does not exist, listFiles returns null and the length check fails with a
        // NullPointerException instead of a count mismatch.
        File[] printed = estDataRoot.resolve("printer-standin").toFile().listFiles();
        assertEquals(1, printed.length);
        // try-with-resources closes the loaded PDF even when an assertion fails. The extracted
        // text is the assertion message, so a failure shows what was actually printed.
        try (PDDocument document = PDDocument.load(printed[0])) {
            String text = new PDFTextStripper().getText(document);
            assertTrue(text.contains("Statement of Mailing " + header.getPoNumber() + " (COPY)"), text);
            // 2000 pieces at 0.45 and 13 % tax
            assertTrue(text.contains("2000 pieces") && text.contains("postage 900.00, tax 117.00"), text);
        }
    }

    @Test
    void theHistoryShowsTheCustomerReferenceAndMethodOfPaymentOfATransmittedMailing() {
        // The reference is checked from the history side: the header is read back from the
        // reconciliation service by purchase order number, not taken from the mailing object.
        InductionSetHeader header = transmitted("Autumn run");
        // what the history's Manifests panel shows for the mailing's purchase order number
        ManifestDisplayAdapter manifest = new ManifestDisplayAdapter();
        manifest.setBean(new InductionSetHeaderModel(BeanManager.getReconciliationService()
                .getInductionSetHeader(header.getPoNumber())));
        // The keys are the adapter's property names, and "Account" is the display text expected
        // for the ACCOUNT payment method that newMailing sets.
        assertEquals("Autumn run", manifest.getValue("poReference"));
        assertEquals("Account", manifest.getValue("paymentMethodIdDisplay"));
    }

    @Test
    void aMailingFromAPlanHasItsReferenceAndDateAndTheFoldersBilling() throws Throwable {
        AddressedJobListModel jobs = MailGroupFixture.defaultFolder(customizer);
        // The default folder selected by defaultFolder; its id scopes both the saved preferences
        // and the mailing made from the plan.
        Job folder = jobs.getActiveJob().getJob().getBean();
        // the folder's billing, as Folder > Preferences saves it
        PreferenceSet preferences = BeanManager.getJobService().getPreference(folder.getId());
        MailingPreference mailing = new MailingPreference();
        mailing.getBillingInfo().setContractNumber(MAIL_CONTRACT);
        mailing.getBillingInfo().setPaidByCustomerNumber(CUSTOMER);
        mailing.getBillingInfo().setMethodOfPayment(PaymentMethodId.ACCOUNT);
        // The mailing preference replaces any entry under this category. It is saved before the
        // plan is uploaded, because the saved mailing is later expected to carry MAIL_CONTRACT.
        preferences.getPreferences().put(MailingConst.PREFERENCE_CATEGORY, mailing);
        BeanManager.getJobService().updatePreference(folder.getId(), preferences);
        // The header line's last two fields are the reference and deposit date the test later
        // expects on the mailing. The piece line gives size class, preparation type, quantity and
        // grams in the order addPiece takes them.
        Path plan = Files.write(estDataRoot.resolve("winter.txt"), List.of("MAILING PLAN,ADDR_ADMAIL,W-1," + CUSTOMER
                + ",Winter flyer,2099-01-15", "STD,MACH,900,30"));
        MailingPlanService plans = (MailingPlanService) BeanManager.getBean(BeanManager.BeanNames.mailingPlanService);
        Task<TaskResult> upload = plans.uploadFile(Collections.singletonList(plan.toFile()));
        upload.start();
        // Polls every 20 ms with no time limit, so an upload task that never finishes hangs the
        // test.
        while (!upload.isDone()) {
            Thread.sleep(20);
        }
        onEdt(() -> {
            // File > New > From Mailing Plan, as newDrFromMailingPlan opens the mailing
            JobEditAdapter job = jobs.getActiveJob();
            // Takes the first plan these arguments return; if none is returned, next() throws
            // NoSuchElementException.
            DeliveryRequest dr = plans.createDrFromMailingPlan(Collections.singletonList(
                    plans.getUnassignedMailingPlans(null, "winter").iterator().next().getId()), folder.getId());
            DREditAdapter editor = (DREditAdapter) job.getDREditModel(dr.getCategory());
            // The cast assumes the editor for this category is a MailingEditAdapter, whose wrapDR
            // turns the delivery request into the bean the editor takes.
            editor.setBean(((MailingEditAdapter) editor).wrapDR(dr));
            job.setActiveModel(editor);
            assertEquals("Winter flyer", editor.getValue("deliveryRequestReference.customerRef"));
            assertEquals("2099-01-15", new SimpleDateFormat("yyyy-MM-dd").format(
                    editor.getPieceList().get(0).getValue("depositSpecification.date")));
            assertEquals(MAIL_CONTRACT, editor.getValue("settlementDetails.contractId"));
            // The induction type is chosen in the editor before the save, the way a user would
            // pick it.
            editor.getMailingTypeSelectionInList().setSelection(MailingInductionTypeCode.FULL_MAILING);
            editor.saveDR(new ActionEvent(editor, ActionEvent.ACTION_PERFORMED, "save"));
            // The editor's validation result is the failure message, so a rejected save shows why.
            assertEquals(DeliveryRequestStatus.ACCEPTED, editor.getBean().getValue("status"), editor.getValidationResult().toString());
        });
    }
}
