/*
 * Requests a refund for a delivery request and email, returning a ticket.
 */
package cpdt.domain.common;

import cpdt.domain.dr.RefundServiceTicket;

public interface RefundRequestService {

    RefundServiceTicket requestRefund(DeliveryRequestId drId, String email);
}
