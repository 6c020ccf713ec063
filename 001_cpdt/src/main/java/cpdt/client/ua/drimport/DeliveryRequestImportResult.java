package cpdt.client.ua.drimport;

import cpdt.client.task.TaskResult;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.util.MessageIdentifier;

/**
 * The outcome of importing pieces into an unaddressed-mail delivery request.
 */
public class DeliveryRequestImportResult extends TaskResult {

    private DeliveryRequest deliveryRequest;
    private MessageIdentifier message;

    public DeliveryRequest getDeliveryRequest() {
        return deliveryRequest;
    }

    public void setDeliveryRequest(DeliveryRequest deliveryRequest) {
        this.deliveryRequest = deliveryRequest;
    }

    /** A message to show with the result, or null. */
    public MessageIdentifier getMessage() {
        return message;
    }

    public void setMessage(MessageIdentifier message) {
        this.message = message;
    }
}
