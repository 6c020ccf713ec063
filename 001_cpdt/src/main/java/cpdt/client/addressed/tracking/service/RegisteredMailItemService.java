package cpdt.client.addressed.tracking.service;

import cpdt.domain.addressed.lettermail.RegisteredMailItem;
import cpdt.domain.addressed.lettermail.RegisteredMailItemId;
import cpdt.domain.common.CustomerId;
import cpdt.domain.common.DeliveryRequestId;
import cpdt.domain.dr.DeliveryRequest;
import java.util.Collection;

/**
 * Registered lettermail items of a delivery request.
 */
public interface RegisteredMailItemService {

    Collection<RegisteredMailItem> getItemsForDr(DeliveryRequestId drId);

    /** Fills a new item with the user's preference values. */
    void setPreferenceValues(RegisteredMailItem item);

    RegisteredMailItem createItem(DeliveryRequest dr, RegisteredMailItem item);

    RegisteredMailItem updateItem(DeliveryRequest dr, RegisteredMailItem item);

    void printItem(RegisteredMailItem item, CustomerId paidByCustomer);

    void deleteVoidItem(DeliveryRequestId drId, RegisteredMailItemId itemId);

    /** Rebuilds the delivery specifications of the delivery request from its items. */
    void regenerateDSforDr(DeliveryRequestId drId);
}
