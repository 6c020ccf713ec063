/*
 * Pairs a delivery request with its mailing preview and adds two flags. The request and preview
 * are fixed at construction and only have getters. The history and partner-suppressed flags start
 * as false and change only through their setters, so a caller must set them after building the
 * object.
 */
package cpdt.desktop.mailing.pmodel.mailingpreview.domain;

import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.mailing.preview.MailingPreview;

public class MailingPreviewInfo {

    //dr model
    private DeliveryRequest deliveryRequest;

    //mailing preview
    private MailingPreview mailingPreview;

    // whether the preview comes from the history
    private boolean fromHistory;

    // whether the partner is suppressed
    private boolean partnerSuppressed;

    /**
     * Neither flag is set here, so both stay false until their setters are called.
     */
    public MailingPreviewInfo(DeliveryRequest deliveryRequest, MailingPreview mailingPreview) {
        this.deliveryRequest = deliveryRequest;
        this.mailingPreview = mailingPreview;
    }

    public DeliveryRequest getDeliveryRequest() {
        return deliveryRequest;
    }

    public MailingPreview getMailingPreview() {
        return mailingPreview;
    }

    public boolean isFromHistory() {
        return fromHistory;
    }

    public void setFromHistory(boolean fromHistory) {
        this.fromHistory = fromHistory;
    }

    public boolean isPartnerSuppressed() {
        return partnerSuppressed;
    }

    public void setPartnerSuppressed(boolean partnerSuppressed) {
        this.partnerSuppressed = partnerSuppressed;
    }

}
