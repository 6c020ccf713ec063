package cpdt.client.dr.service;

import cpdt.domain.common.CustomerId;
import cpdt.domain.common.DeliveryRequestId;
import java.util.List;

/**
 * Prints delivery request documents.
 */
public interface DeliveryRequestPrintService {

    /** The delivery requests of the customer that were printed while kept locally and are not on the server yet. */
    List<DeliveryRequestId> getPrintedInTransit(CustomerId customerId);
}
