/*
 * Holds one free-text customer reference for a delivery request; it is null until set and is never
 * checked.
 */
package cpdt.domain.dr;

/**
 * Customer reference of a delivery request.
 */
public class DeliveryRequestReference {

    private String customerRef;

    public DeliveryRequestReference() {
    }

    public String getCustomerRef() {
        return customerRef;
    }

    public void setCustomerRef(String customerRef) {
        this.customerRef = customerRef;
    }
}
