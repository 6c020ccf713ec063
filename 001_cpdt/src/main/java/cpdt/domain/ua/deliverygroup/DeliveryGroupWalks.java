/*
 * Links a delivery group's id to the counts of its walks, both given to the constructor.
 */
package cpdt.domain.ua.deliverygroup;

import cpdt.domain.mailing.DeliveryGroupId;

import java.io.Serializable;
import java.util.Collection;

/**
 * The walks of a delivery group with their counts.
 */
public class DeliveryGroupWalks implements Serializable {

    private static final long serialVersionUID = 1L;

    private DeliveryGroupId deliveryGroupId;
    private Collection<DeliveryCounts> deliveryCounts;

    public DeliveryGroupWalks(DeliveryGroupId deliveryGroupId, Collection<DeliveryCounts> deliveryCounts) {
        this.deliveryGroupId = deliveryGroupId;
        // The collection is stored by reference, not copied, so later changes by whoever passed it
        // show up here; it may be null, and its order is that collection's own.
        this.deliveryCounts = deliveryCounts;
    }

    public DeliveryGroupId getDeliveryGroupId() {
        return deliveryGroupId;
    }

    public void setDeliveryGroupId(DeliveryGroupId deliveryGroupId) {
        this.deliveryGroupId = deliveryGroupId;
    }

    public Collection<DeliveryCounts> getDeliveryCounts() {
        return deliveryCounts;
    }

    public void setDeliveryCounts(Collection<DeliveryCounts> deliveryCounts) {
        this.deliveryCounts = deliveryCounts;
    }
}
