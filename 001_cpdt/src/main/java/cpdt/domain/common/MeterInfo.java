/*
 * Holds the meter number carried by a Payment; the no-argument constructor leaves it null until
 * setMeterNumber is called.
 */
package cpdt.domain.common;

import java.io.Serializable;

public class MeterInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String meterNumber;

    public MeterInfo() {
    }

    public String getMeterNumber() {
        return meterNumber;
    }

    public void setMeterNumber(String meterNumber) {
        this.meterNumber = meterNumber;
    }
}
