/*
 * Records a payment's method id, given at construction, and optional meter details.
 */
package cpdt.domain.common;

import java.io.Serializable;

public class Payment implements Serializable {

    private static final long serialVersionUID = 1L;

    private PaymentMethodId method;
    /**
     * Not set by the constructor, so a new payment has null meter info whatever its method until
     * setMeterInfo is called.
     */
    private MeterInfo meterInfo;

    public Payment(PaymentMethodId method) {
        this.method = method;
    }

    public PaymentMethodId getMethod() {
        return method;
    }

    public void setMethod(PaymentMethodId method) {
        this.method = method;
    }

    public MeterInfo getMeterInfo() {
        return meterInfo;
    }

    public void setMeterInfo(MeterInfo meterInfo) {
        this.meterInfo = meterInfo;
    }
}
