package cpdt.client.mailing.dr.service;

import cpdt.domain.common.DeliveryRequestId;

public interface MailingDeliveryRequestArtifactService {

    /** Renders and shows the distribution report of the delivery request, in summary or in detail. */
    void renderDistributionReport(DeliveryRequestId drId, boolean detailed);
}
