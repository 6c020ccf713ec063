package cpdt.client.dr.service.impl;

import cpdt.client.dr.service.DeliveryRequestService;
import cpdt.domain.common.DeliveryRequestId;
import cpdt.domain.common.RefundRequestService;
import cpdt.domain.dr.RefundServiceTicket;

/**
 * Refund requests: the server's service ({@code remote}) gives the ticket and keeps it with the request; the copy
 * this computer keeps of the request is then brought up to date, so that the history shows the ticket.
 */
public class RefundRequestServiceImpl implements RefundRequestService {

    private final RefundRequestService remote;
    private final DeliveryRequestService deliveryRequestService;

    public RefundRequestServiceImpl(RefundRequestService remote, DeliveryRequestService deliveryRequestService) {
        this.remote = remote;
        this.deliveryRequestService = deliveryRequestService;
    }

    @Override
    public RefundServiceTicket requestRefund(DeliveryRequestId drId, String email) {
        RefundServiceTicket ticket = remote.requestRefund(drId, email);
        deliveryRequestService.getWhenReady(drId);
        return ticket;
    }
}
