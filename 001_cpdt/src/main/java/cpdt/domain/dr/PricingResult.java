/*
 * Collects the priced outcome of one service: a base amount, an amount due, three tax amounts, a
 * cubed weight, lists of priced options and adjustments, and the delivery standard. It only holds
 * these values and does not check that the amounts add up.
 */
package cpdt.domain.dr;

import java.math.BigDecimal;
import java.util.List;

/**
 * Price of a delivery request for one service.
 */
public class PricingResult {

    /**
     * Every amount is null until set, so any sum over them must handle null first.
     */
    private BigDecimal baseAmount;
    private BigDecimal dueAmount;
    private BigDecimal gstAmount;
    private BigDecimal hstAmount;
    private BigDecimal pstAmount;
    private BigDecimal cubedWeight;
    /**
     * Option equality compares codes only, so contains or remove on this list matches any option
     * with the same code whatever its amount. Two entries with one code and amounts 5 and 10 count
     * as equal.
     */
    private List<Option> options;
    /**
     * Null until set, like options; an empty list and null are distinct states here.
     */
    private List<Option> adjustments;
    private ServiceStandard serviceStandard;

    public PricingResult() {
    }

    public BigDecimal getBaseAmount() {
        return baseAmount;
    }

    public void setBaseAmount(BigDecimal baseAmount) {
        this.baseAmount = baseAmount;
    }

    public BigDecimal getDueAmount() {
        return dueAmount;
    }

    public void setDueAmount(BigDecimal dueAmount) {
        this.dueAmount = dueAmount;
    }

    public BigDecimal getGstAmount() {
        return gstAmount;
    }

    public void setGstAmount(BigDecimal gstAmount) {
        this.gstAmount = gstAmount;
    }

    public BigDecimal getHstAmount() {
        return hstAmount;
    }

    public void setHstAmount(BigDecimal hstAmount) {
        this.hstAmount = hstAmount;
    }

    public BigDecimal getPstAmount() {
        return pstAmount;
    }

    public void setPstAmount(BigDecimal pstAmount) {
        this.pstAmount = pstAmount;
    }

    public BigDecimal getCubedWeight() {
        return cubedWeight;
    }

    public void setCubedWeight(BigDecimal cubedWeight) {
        this.cubedWeight = cubedWeight;
    }

    public List<Option> getOptions() {
        return options;
    }

    public void setOptions(List<Option> options) {
        this.options = options;
    }

    public List<Option> getAdjustments() {
        return adjustments;
    }

    public void setAdjustments(List<Option> adjustments) {
        this.adjustments = adjustments;
    }

    public ServiceStandard getServiceStandard() {
        return serviceStandard;
    }

    public void setServiceStandard(ServiceStandard serviceStandard) {
        this.serviceStandard = serviceStandard;
    }
}
