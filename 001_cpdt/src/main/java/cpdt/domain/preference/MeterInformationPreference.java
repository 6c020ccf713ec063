/*
 * Records which maker's postage meter a site uses and the meter's number. The maker comes from a
 * fixed enum whose constants carry display names.
 */
package cpdt.domain.preference;

import java.io.Serializable;

/**
 * The postage meter of the site.
 */
public class MeterInformationPreference implements Serializable {

    private static final long serialVersionUID = 1L;

    private MeterManufacturer meterManufacturer;
    /**
     * Null until set, as is meterManufacturer. The number is kept as free text with no format
     * check.
     */
    private String meterNumber;

    public MeterManufacturer getMeterManufacturer() {
        return meterManufacturer;
    }

    public void setMeterManufacturer(MeterManufacturer meterManufacturer) {
        this.meterManufacturer = meterManufacturer;
    }

    public String getMeterNumber() {
        return meterNumber;
    }

    public void setMeterNumber(String meterNumber) {
        this.meterNumber = meterNumber;
    }

    /** Makers of postage meters. */
    public enum MeterManufacturer {

        FRANCOTYP_POSTALIA("Francotyp-Postalia"),
        NEOPOST("Neopost"),
        PITNEY_BOWES("Pitney Bowes");

        /**
         * The name shown to users, such as "Pitney Bowes"; name() gives the constant itself, such
         * as PITNEY_BOWES.
         */
        private final String description;

        MeterManufacturer(String description) {
            this.description = description;
        }

        public String getDescription() {
            return description;
        }
    }
}
