// Stand-in for the vendor's server: its refund request service (bean remoteRefundRequestService), which gives a
// reconciled delivery request a refund ticket and keeps it with the request (StandInDeliveryRequestService).
package cpdt.server.standin;

import cpdt.client.exception.ClientCommonException;
import cpdt.domain.common.DeliveryRequestId;
import cpdt.domain.common.RefundRequestService;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.dr.DeliveryRequestStatus;
import cpdt.domain.dr.RefundServiceTicket;
import cpdt.rule.util.ApplicationMessages;

import java.util.Date;

/**
 * A refund is requested once for a reconciled request the server keeps: its ticket gets the number after the
 * tickets already given and today's date. A request the server does not know is refused with DATA_NOT_FOUND, a
 * request that is not reconciled or already has a ticket with M7089 (no item the action can process).
 */
public class StandInRefundRequestService implements RefundRequestService {

    private final StandInDeliveryRequestService deliveryRequests;

    public StandInRefundRequestService(StandInDeliveryRequestService deliveryRequests) {
        this.deliveryRequests = deliveryRequests;
    }

    @Override
    public synchronized RefundServiceTicket requestRefund(DeliveryRequestId drId, String email) {
        DeliveryRequest dr = drId == null ? null : deliveryRequests.getDeliveryRequest(drId);
        if (dr == null) {
            throw new ClientCommonException(ApplicationMessages.DATA_NOT_FOUND);
        }
        if (!DeliveryRequestStatus.RECONCILED.equals(dr.getStatus()) || dr.getRefundServiceTicket() != null) {
            throw new ClientCommonException(ApplicationMessages.M7089);
        }
        int given = 0;
        for (DeliveryRequest kept : deliveryRequests.getRequests()) {
            if (kept.getRefundServiceTicket() != null) {
                given++;
            }
        }
        RefundServiceTicket ticket = new RefundServiceTicket();
        ticket.setId(String.format("RF%08d", given + 1));
        ticket.setDate(new Date());
        deliveryRequests.setRefundServiceTicket(drId, ticket);
        return ticket;
    }
}
