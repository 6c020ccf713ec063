/*
 * Stores default customs declaration values as a serializable mutable bean; nothing here validates
 * them or ties one to another.
 */
package cpdt.domain.shipping.preference;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Default customs declaration values.
 */
public class CustomsValuesPreference implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * currency is a free String and is not checked against any set of codes.
     */
    private String currency;
    /**
     * cadConversionRate is a BigDecimal with no default, so it is null until set; when set, it
     * keeps exact decimal digits.
     */
    private BigDecimal cadConversionRate;
    private String exportReason;
    /**
     * otherExportReason is a separate field from exportReason, and this class keeps both whatever
     * exportReason holds.
     */
    private String otherExportReason;
    private String additionalInfo;

    public CustomsValuesPreference() {
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public BigDecimal getCadConversionRate() {
        return cadConversionRate;
    }

    public void setCadConversionRate(BigDecimal cadConversionRate) {
        this.cadConversionRate = cadConversionRate;
    }

    public String getExportReason() {
        return exportReason;
    }

    public void setExportReason(String exportReason) {
        this.exportReason = exportReason;
    }

    public String getOtherExportReason() {
        return otherExportReason;
    }

    public void setOtherExportReason(String otherExportReason) {
        this.otherExportReason = otherExportReason;
    }

    public String getAdditionalInfo() {
        return additionalInfo;
    }

    public void setAdditionalInfo(String additionalInfo) {
        this.additionalInfo = additionalInfo;
    }
}
