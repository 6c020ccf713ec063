/*
 * Holds one email address and three independent flags for notice on shipment, on exception and on
 * delivery. The flags default to false and the address starts null.
 */
package cpdt.domain.common;

import java.io.Serializable;

public class NotificationEmail implements Serializable {

    private static final long serialVersionUID = 1L;

    private String email;
    /**
     * Each flag is set on its own, and none of them implies another.
     */
    private boolean onShipment;
    private boolean onException;
    private boolean onDelivery;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public boolean isOnShipment() {
        return onShipment;
    }

    public void setOnShipment(boolean onShipment) {
        this.onShipment = onShipment;
    }

    public boolean isOnException() {
        return onException;
    }

    public void setOnException(boolean onException) {
        this.onException = onException;
    }

    public boolean isOnDelivery() {
        return onDelivery;
    }

    public void setOnDelivery(boolean onDelivery) {
        this.onDelivery = onDelivery;
    }
}
