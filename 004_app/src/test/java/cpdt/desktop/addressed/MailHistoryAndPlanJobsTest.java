package cpdt.desktop.addressed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static cpdt.desktop.addressed.MailGroupFixture.CUSTOMER;

import cpdt.client.mailing.recon.MailingReconciler;
import cpdt.desktop.addressed.categorycustomizer.AddressedCategoryGroupCustomizer;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.pmodel.InductionSetHeaderModel;
import cpdt.desktop.pmodel.history.ManifestDisplayAdapter;
import cpdt.domain.common.PrepTypeCode;
import cpdt.domain.common.SizeClassCode;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.mailing.MailingConst;
import cpdt.domain.recon.InductionSetHeader;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A transmitted mailing in the Mail history: its statement of mailing reprinted (A18) and its manifest details
 * (A17).
 */
class MailHistoryAndPlanJobsTest {

    @TempDir
    static Path estDataRoot;

    static AddressedCategoryGroupCustomizer customizer;

    @BeforeAll
    static void startTheProgram() throws Throwable {
        customizer = MailGroupFixture.signInToMailGroup(estDataRoot);
    }

    /** A finalized Admail mailing of 2000 pieces with the customer reference, transmitted at the end of day. */
    static InductionSetHeader transmitted(String customerRef) {
        DeliveryRequest dr = MailGroupFixture.newMailing(MailGroupFixture.defaultFolder(customizer), MailingConst.AA_CATEGORY);
        dr.getDeliveryRequestReference().setCustomerRef(customerRef);
        MailGroupFixture.addPiece(dr, SizeClassCode.STD, PrepTypeCode.MACH, 2000, "30");
        BeanManager.getDeliveryRequestService().createRemoteDeliveryRequest(dr);
        BeanManager.getDeliveryRequestService().setProcessed(dr.getId(), true);
        MailingReconciler reconciler = (MailingReconciler) BeanManager.getBean(BeanManager.BeanNames.mailingReconciler);
        reconciler.beginSession(CUSTOMER);
        InductionSetHeader header = reconciler.getInductionSetHeader(dr.getId());
        assertEquals(1, reconciler.reconcile(CUSTOMER, header));
        reconciler.endSession();
        return header;
    }

    @Test
    void theReprintOfATransmittedMailingIsItsStatementOfMailing() throws Exception {
        InductionSetHeader header = transmitted("Reprint run");
        // History > Reprint Statement hands a mail induction set to the reconciler's reprintArtifact
        BeanManager.getReconciler().reprintArtifact(BeanManager.getReconciliationService()
                .getInductionSetHeader(header.getPoNumber()).getInductionSetId());
        File[] printed = estDataRoot.resolve("printer-standin").toFile().listFiles();
        assertEquals(1, printed.length);
        try (PDDocument document = PDDocument.load(printed[0])) {
            String text = new PDFTextStripper().getText(document);
            assertTrue(text.contains("Statement of Mailing " + header.getPoNumber() + " (COPY)"), text);
            // 2000 pieces at 0.45 and 13 % tax
            assertTrue(text.contains("2000 pieces") && text.contains("postage 900.00, tax 117.00"), text);
        }
    }

    @Test
    void theHistoryShowsTheCustomerReferenceAndMethodOfPaymentOfATransmittedMailing() {
        InductionSetHeader header = transmitted("Autumn run");
        // what the history's Manifests panel shows for the mailing's purchase order number
        ManifestDisplayAdapter manifest = new ManifestDisplayAdapter();
        manifest.setBean(new InductionSetHeaderModel(BeanManager.getReconciliationService()
                .getInductionSetHeader(header.getPoNumber())));
        assertEquals("Autumn run", manifest.getValue("poReference"));
        assertEquals("Account", manifest.getValue("paymentMethodIdDisplay"));
    }
}
