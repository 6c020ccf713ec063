package cpdt.client.mailing.preview.service;

import cpdt.domain.common.CustomerId;
import cpdt.domain.common.DeliveryRequestId;
import cpdt.domain.mailing.preview.MailingPreview;
import cpdt.domain.recon.InductionSetId;
import java.net.URL;

/**
 * Previews (statements of mailing) of delivery requests and of processed induction sets.
 */
public interface MailingPreviewClientService {

    MailingPreview getMailingPreview(DeliveryRequestId drId);

    URL getMailingPreviewPdf(DeliveryRequestId drId);

    URL getMailingQuotePdf(DeliveryRequestId drId, boolean partnerSuppressed);

    MailingPreview getHistoryMailingPreview(InductionSetId inductionSetId);

    URL getHistoryMailingPreviewPdf(InductionSetId inductionSetId);

    void deletePreviewInductionSet(InductionSetId inductionSetId);

    /** Renders the statement of mailing of one partial deposit of the induction set. */
    void renderPartialDepositSom(CustomerId customerId, InductionSetId inductionSetId, int depositNumber);
}
