/*
 * Holds three switches that mark extra entered fields as required. All are false on a new
 * instance, and the class only stores them.
 */
package cpdt.domain.preference.distribution;

import java.io.Serializable;

/**
 * Extra checks on entered data.
 */
public class ValidationsPreference implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The flags are independent. With all false, nothing extra is required, and setting one leaves
     * the others unchanged.
     */
    private boolean additionalAddressRequired;
    private boolean costCenterRequired;
    private boolean orderIdRef1Required;

    public boolean isAdditionalAddressRequired() {
        return additionalAddressRequired;
    }

    public void setAdditionalAddressRequired(boolean additionalAddressRequired) {
        this.additionalAddressRequired = additionalAddressRequired;
    }

    public boolean isCostCenterRequired() {
        return costCenterRequired;
    }

    public void setCostCenterRequired(boolean costCenterRequired) {
        this.costCenterRequired = costCenterRequired;
    }

    public boolean isOrderIdRef1Required() {
        return orderIdRef1Required;
    }

    public void setOrderIdRef1Required(boolean orderIdRef1Required) {
        this.orderIdRef1Required = orderIdRef1Required;
    }
}
