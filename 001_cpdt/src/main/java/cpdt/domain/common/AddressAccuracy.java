/*
 * Holds an address accuracy result as a mutable bean: a percentage, an expiry date and a delivery
 * mode code, each stored as given with no range or format check.
 */
package cpdt.domain.common;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

public class AddressAccuracy implements Serializable {

    private static final long serialVersionUID = 1L;

    private BigDecimal percentage;
    /**
     * Date is mutable and kept by reference, so changing the passed object later changes this
     * value.
     */
    private Date expiryDate;
    private String deliveryModeCode;

    public BigDecimal getPercentage() {
        return percentage;
    }

    public void setPercentage(BigDecimal percentage) {
        this.percentage = percentage;
    }

    public Date getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(Date expiryDate) {
        this.expiryDate = expiryDate;
    }

    public String getDeliveryModeCode() {
        return deliveryModeCode;
    }

    public void setDeliveryModeCode(String deliveryModeCode) {
        this.deliveryModeCode = deliveryModeCode;
    }
}
