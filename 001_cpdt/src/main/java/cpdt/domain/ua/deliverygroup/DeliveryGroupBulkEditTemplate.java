/*
 * Holds the template group passed to the constructor, which may be null, together with three
 * requests to clear fields; it applies nothing itself.
 */
package cpdt.domain.ua.deliverygroup;

import java.io.Serializable;

/**
 * Changes applied to many delivery groups at once: the values of the template group, and which fields are cleared.
 */
public class DeliveryGroupBulkEditTemplate implements Serializable {

    private static final long serialVersionUID = 1L;

    private DeliveryGroup template;
    /**
     * The two reference requests are Boolean, so each has three states (null, true and false) and
     * starts null; unboxing one unchecked throws NullPointerException.
     */
    private Boolean clearRef1Requested;
    private Boolean clearRef2Requested;
    /**
     * Unlike the reference requests this one is a primitive and starts false, so it cannot tell an
     * unset request from a refusal.
     */
    private boolean clearEarlyDeposit;

    public DeliveryGroupBulkEditTemplate(DeliveryGroup template) {
        this.template = template;
    }

    public DeliveryGroup getTemplate() {
        return template;
    }

    public void setTemplate(DeliveryGroup template) {
        this.template = template;
    }

    public Boolean getClearRef1Requested() {
        return clearRef1Requested;
    }

    public void setClearRef1Requested(Boolean clearRef1Requested) {
        this.clearRef1Requested = clearRef1Requested;
    }

    public Boolean getClearRef2Requested() {
        return clearRef2Requested;
    }

    public void setClearRef2Requested(Boolean clearRef2Requested) {
        this.clearRef2Requested = clearRef2Requested;
    }

    public boolean isClearEarlyDeposit() {
        return clearEarlyDeposit;
    }

    public void setClearEarlyDeposit(boolean clearEarlyDeposit) {
        this.clearEarlyDeposit = clearEarlyDeposit;
    }
}
