/*
 * Runs two independent checks, with the Mail group selected once for the class. One formats
 * numbered message M7207 with a count of two and compares the full text. The other stores an
 * Admail mailing whose single piece carries a cost centre, reads the cost centre back from the
 * statement preview, then deletes the preview's induction set.
 */
package cpdt.desktop.addressed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import cpdt.client.mailing.preview.service.MailingPreviewClientService;
import cpdt.desktop.addressed.categorycustomizer.AddressedCategoryGroupCustomizer;
import cpdt.desktop.global.BeanManager;
import cpdt.domain.common.CostCentreId;
import cpdt.domain.common.PrepTypeCode;
import cpdt.domain.common.SizeClassCode;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.dr.DeliverySpecReference;
import cpdt.domain.dr.DeliverySpecification;
import cpdt.domain.mailing.MailingConst;
import cpdt.domain.mailing.preview.MailingPreview;
import cpdt.rule.util.ApplicationMessages;

import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Mail jobs: voiding transmitted mailings from the history asks to confirm with M7207,
 * filled with the number of selected mailings as AddressedDRHistoryListModel.voidSom fills it; the cost
 * centre chosen for a piece shows on the mailing's statement preview.
 */
class MailVoidAndCostCentreJobsTest {

    @TempDir
    static Path estDataRoot;

    static AddressedCategoryGroupCustomizer customizer;

    @BeforeAll
    static void startTheProgram() throws Throwable {
        customizer = MailGroupFixture.signInToMailGroup(estDataRoot);
    }

    @Test
    void voidingFromTheHistoryAsksToConfirmTheVoid() {
        // The count is passed as the string "2" and filled into the message's placeholder as text.
        String message = BeanManager.getNumberedMessages().getLocalizedString(ApplicationMessages.M7207, new Object[]{"2"});
        assertEquals("(7207) The statements of mailing of 2 selected item(s) will be voided. Do you want to continue?", message);
    }

    @Test
    void theCostCentreOfAPieceShowsOnTheStatementPreview() {
        DeliveryRequest dr = MailGroupFixture.newMailing(MailGroupFixture.defaultFolder(customizer),
                MailingConst.AA_CATEGORY);
        DeliverySpecification piece = MailGroupFixture.addPiece(dr, SizeClassCode.STD, PrepTypeCode.MACH, 300, "30");
        // The piece gets a fresh reference object, so the cost centre is the only value set on it.
        piece.setReference(new DeliverySpecReference());
        piece.getReference().setCostCentre(new CostCentreId("MKT-01"));
        BeanManager.getDeliveryRequestService().createRemoteDeliveryRequest(dr);

        MailingPreviewClientService previews = (MailingPreviewClientService) BeanManager.getBean(BeanManager.BeanNames.mailingPreviewClientService);
        MailingPreview preview = previews.getMailingPreview(dr.getId());
        // The mailing has a single piece, so the first preview item is expected to be that piece.
        assertEquals("MKT-01", preview.getMailingPreviewItems().get(0).getCostCentre());
        // Deleting the preview's induction set keeps it out of the data folder the class's other
        // test shares.
        previews.deletePreviewInductionSet(preview.getInductionSetId());
    }
}
