package cpdt.client.mailing.drimport;

import cpdt.client.task.TaskResult;
import cpdt.domain.dr.DeliveryRequest;

/**
 * The outcome of importing mailing pieces or mailing plans into a delivery request.
 */
public class ImportMailingTaskResult extends TaskResult {

    private DeliveryRequest deliveryRequest;

    /** The delivery request as it is after the import. */
    public DeliveryRequest getDeliveryRequest() {
        return deliveryRequest;
    }

    public void setDeliveryRequest(DeliveryRequest deliveryRequest) {
        this.deliveryRequest = deliveryRequest;
    }
}
