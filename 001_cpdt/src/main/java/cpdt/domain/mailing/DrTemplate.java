/*
 * Pairs an identifier and a name with a stored delivery request as a serializable bean whose
 * accessors read and replace the three fields directly.
 */
package cpdt.domain.mailing;

import cpdt.domain.dr.DeliveryRequest;

import java.io.Serializable;

/**
 * A named delivery request kept as a template for new delivery requests.
 */
public class DrTemplate implements Serializable {

    private static final long serialVersionUID = 1L;

    private DrTemplateId id;
    private String name;
    /**
     * Held by reference: the getter returns and the setter stores the same object, so changes made
     * through it show up in this template.
     */
    private DeliveryRequest deliveryRequest;

    public DrTemplateId getId() {
        return id;
    }

    public void setId(DrTemplateId id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public DeliveryRequest getDeliveryRequest() {
        return deliveryRequest;
    }

    public void setDeliveryRequest(DeliveryRequest deliveryRequest) {
        this.deliveryRequest = deliveryRequest;
    }
}
