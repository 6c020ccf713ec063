package cpdt.client.dr.service;

import cpdt.domain.common.DeliveryRequestId;
import cpdt.domain.dr.DeliveryRequest;
import java.io.Serializable;

/**
 * Refers to a delivery request by id, for instance as the target of a notification.
 */
public class DrHolder implements Serializable {

    private static final long serialVersionUID = 1L;

    private final DeliveryRequestId id;

    public DrHolder(DeliveryRequestId id) {
        this.id = id;
    }

    public DeliveryRequestId getId() {
        return id;
    }

    public DeliveryRequest getDeliveryRequest(DeliveryRequestService service) {
        return service.getDeliveryRequest(id);
    }
}
