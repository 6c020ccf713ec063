/*
 * Signs in once to the Mail group on a temporary data root and drives addressed mailings through
 * the services BeanManager hands out, checking each status, amount and file the program should
 * produce. The default folder's job list from the fixture is held in a static field and passed to
 * newMailing by every test. The long test keeps a fixed order: create and wait for ACCEPTED,
 * preview, mark processed, reconcile between beginSession and endSession, then read the local
 * copy, the history row and the history statement, and void it last.
 */
package cpdt.desktop.mailing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static cpdt.desktop.addressed.MailGroupFixture.CUSTOMER;
import static cpdt.desktop.addressed.MailGroupFixture.addPiece;
import static cpdt.desktop.addressed.MailGroupFixture.newMailing;

import cpdt.client.mailing.preview.service.MailingPreviewClientService;
import cpdt.client.mailing.pricing.service.PriceRecommendationClientService;
import cpdt.client.mailing.recon.MailingReconciler;
import cpdt.desktop.addressed.MailGroupFixture;
import cpdt.desktop.addressed.pmodel.job.AddressedJobListModel;
import cpdt.desktop.global.BeanManager;
import cpdt.domain.common.PrepTypeCode;
import cpdt.domain.common.SizeClassCode;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.dr.DeliveryRequestStatus;
import cpdt.domain.job.Job;
import cpdt.domain.mailing.MailingConst;
import cpdt.domain.mailing.preview.MailingPreview;
import cpdt.domain.pricing.PriceRecommendation;
import cpdt.domain.recon.InductionSetHeader;

import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * An addressed mailing through the shared mailing layer, as the common order editor hands it on: save
 * (validate and accept), the price and statement preview, the price recommendation,
 * finalize, the end of day that transmits it, the history that lists it, its statement
 * from the history and voiding it.
 */
class MailingOrderJobsTest {

    /**
     * Static, so JUnit makes one directory for the whole class; the sign-in is given it, and the
     * end-of-day statement PDF is looked for under it.
     */
    @TempDir
    static Path estDataRoot;

    /**
     * Set once by the sign-in; it is the job list each test's newMailing call builds on.
     */
    static AddressedJobListModel jobs;

    @BeforeAll
    static void signInToTheMailGroup() throws Throwable {
        // The value signInToMailGroup returns is passed straight to defaultFolder, so the folder
        // belongs to the signed-in session.
        jobs = MailGroupFixture.defaultFolder(MailGroupFixture.signInToMailGroup(estDataRoot));
    }

    @Test
    void aMailingWithoutPiecesIsRejectedWithTheRulesMessages() {
        // No addPiece call follows, so this mailing goes to the server with no pieces at all.
        DeliveryRequest dr = newMailing(jobs, MailingConst.AA_CATEGORY);
        BeanManager.getDeliveryRequestService().createRemoteDeliveryRequest(dr);
        // getWhenReady reads the mailing back by id after the remote create; the test requires
        // REJECTED with at least one message.
        DeliveryRequest saved = BeanManager.getDeliveryRequestService().getWhenReady(dr.getId());
        assertEquals(DeliveryRequestStatus.REJECTED, saved.getStatus());
        assertFalse(saved.getMessages().isEmpty());
    }

    @Test
    void anAcceptedMailingIsPreviewedFinalizedAndTransmittedAtTheEndOfDay() {
        DeliveryRequest dr = newMailing(jobs, MailingConst.AA_CATEGORY);
        // A new folder is created first so that its id exists to set on the mailing, and the
        // history row can later show its name.
        Job folder = BeanManager.getJobService().newJob();
        folder.setName("Spring run");
        BeanManager.getJobService().create(folder);
        dr.setJobId(folder.getId());
        // One piece line: standard size class, machineable preparation, 1000 pieces; the last
        // argument is passed as text.
        addPiece(dr, SizeClassCode.STD, PrepTypeCode.MACH, 1000, "40");
        BeanManager.getDeliveryRequestService().createRemoteDeliveryRequest(dr);
        // Acceptance must be confirmed before the preview, which is keyed by the same mailing id.
        assertEquals(DeliveryRequestStatus.ACCEPTED, BeanManager.getDeliveryRequestService().getWhenReady(dr.getId()).getStatus());

        // 1000 pieces at 0.45 and 13 % tax
        MailingPreviewClientService previews = (MailingPreviewClientService) BeanManager.getBean(BeanManager.BeanNames.mailingPreviewClientService);
        MailingPreview preview = previews.getMailingPreview(dr.getId());
        // 1000 × 0.45 gives the 450.00 postage; 13 % of that is 58.50, so the net amount due is
        // 450.00 + 58.50 = 508.50.
        assertEquals(new BigDecimal("450.00"), preview.getMailingPreviewItems().get(0).getPostage());
        assertEquals(new BigDecimal("508.50"), preview.getMailingPreviewItems().get(0).getNetAmountDue());
        // The preview's induction set is removed once read; the reconcile below asks for its own
        // header by mailing id.
        previews.deletePreviewInductionSet(preview.getInductionSetId());

        // Marking the mailing processed is the finalize step; PROCESSED must be read back before
        // the end of day runs.
        BeanManager.getDeliveryRequestService().setProcessed(dr.getId(), true);
        assertEquals(DeliveryRequestStatus.PROCESSED, BeanManager.getDeliveryRequestService().getWhenReady(dr.getId()).getStatus());

        MailingReconciler reconciler = (MailingReconciler) BeanManager.getBean(BeanManager.BeanNames.mailingReconciler);
        // The reconcile runs inside a session opened for the same customer and closed right after.
        reconciler.beginSession(CUSTOMER);
        InductionSetHeader header = reconciler.getInductionSetHeader(dr.getId());
        // reconcile returns a count, and exactly one mailing is expected to be transmitted.
        assertEquals(1, reconciler.reconcile(CUSTOMER, header));
        reconciler.endSession();
        // Read with getDeliveryRequest, without waiting, because the reconcile call has already
        // returned.
        DeliveryRequest transmitted = BeanManager.getDeliveryRequestService().getDeliveryRequest(dr.getId());
        // the copy kept on this computer, which the history lists, is transmitted
        assertEquals(DeliveryRequestStatus.RECONCILED, transmitted.getStatus());
        assertEquals(header.getPoNumber(), transmitted.getReconcileDetails().getPoNumber());
        // The statement PDF is named after the header's PO number, so the PO number ties the file
        // to this mailing.
        assertTrue(new File(estDataRoot.toFile(), "mailing-standin/som-" + header.getPoNumber() + ".pdf").isFile());
        // the history lists it with its induction set's mailing date and its folder
        DeliveryRequest listed = BeanManager.getDeliveryRequestQueryService()
                .queryHistoryForDisplayByStringCriteria(header.getPoNumber(), null).get(0);
        // The history row is found by PO number, and the first row must carry the induction set's
        // mailing date.
        assertEquals(header.getMailingHeader().getMailingDate(), listed.getSettlementDetails().getMailingDate());
        assertEquals("Spring run", listed.getReconcileDetails().getJobName());

        // from the history: its statement and voiding it
        MailingPreview statement = previews.getHistoryMailingPreview(header.getInductionSetId());
        // The statement from the history must show the same 508.50 as the preview taken before
        // finalizing.
        assertEquals(new BigDecimal("508.50"), statement.getMailingPreviewItems().get(0).getNetAmountDue());
        // Voiding is the last step; the status is then read back directly.
        BeanManager.getDeliveryRequestService().voidDeliveryRequest(dr.getId());
        assertEquals(DeliveryRequestStatus.VOIDED, BeanManager.getDeliveryRequestService().getDeliveryRequest(dr.getId()).getStatus());

    }

    @Test
    void theCheaperIncentiveLettermailIsRecommendedAndApplied() {
        // A lettermail mailing: 500 pieces of size class SL, machineable.
        DeliveryRequest dr = newMailing(jobs, MailingConst.LM_CATEGORY);
        addPiece(dr, SizeClassCode.SL, PrepTypeCode.MACH, 500, "20");
        BeanManager.getDeliveryRequestService().createRemoteDeliveryRequest(dr);

        PriceRecommendationClientService prices = (PriceRecommendationClientService) BeanManager.getBean(BeanManager.BeanNames.priceRecommendationClientService);
        // The costs expected are 460.00 as entered and 425.00 for the alternative, 0.92 and 0.85 a
        // piece over 500 pieces; the alternative is 35.00 cheaper and must be flagged as
        // recommended.
        PriceRecommendation recommendation = prices.getRecommendation(dr.getId());
        assertTrue(recommendation.isAlternativeRecommended());
        assertEquals(new BigDecimal("460.00"), recommendation.getOriginalCost());
        assertEquals(new BigDecimal("425.00"), recommendation.getAlternativeCost());
        // After applying, the first delivery spec's product id, read back once ready, must be the
        // incentive lettermail product.
        prices.applyRecommendation(dr.getId());
        assertEquals("DOM.LM.INC", BeanManager.getDeliveryRequestService().getWhenReady(dr.getId())
                .getDeliverySpecList().get(0).getProductId().toString());
    }
}
