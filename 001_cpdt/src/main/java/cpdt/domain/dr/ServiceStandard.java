/*
 * Holds the delivery standard of a priced service: an expected date, a maximum number of days and
 * two delivery flags.
 */
package cpdt.domain.dr;

import java.util.Date;

/**
 * Delivery standard of a priced service.
 */
public class ServiceStandard {

    private Date expectedDeliveryDate;
    /**
     * Primitive fields default to 0 and false, so an unset standard cannot be told apart from one
     * with zero days and neither flag.
     */
    private int maxDays;
    private boolean amDelivery;
    private boolean guaranteedDelivery;

    public ServiceStandard() {
    }

    public Date getExpectedDeliveryDate() {
        return expectedDeliveryDate;
    }

    public void setExpectedDeliveryDate(Date expectedDeliveryDate) {
        this.expectedDeliveryDate = expectedDeliveryDate;
    }

    public int getMaxDays() {
        return maxDays;
    }

    public void setMaxDays(int maxDays) {
        this.maxDays = maxDays;
    }

    public boolean isAmDelivery() {
        return amDelivery;
    }

    public void setAmDelivery(boolean amDelivery) {
        this.amDelivery = amDelivery;
    }

    public boolean isGuaranteedDelivery() {
        return guaranteedDelivery;
    }

    public void setGuaranteedDelivery(boolean guaranteedDelivery) {
        this.guaranteedDelivery = guaranteedDelivery;
    }
}
