/*
 * Settings for consolidating containers: whether to calculate consolidation, whether NPS is
 * selected, the minimum and maximum containers per Ms, the Ms type and a fixed Ms count. The class
 * is not Serializable and runs no checks, so every value is stored exactly as set.
 */
package cpdt.domain.dr;

import cpdt.domain.common.ContainerTypeCode;

/**
 * Consolidation of containers.
 */
public class ConsolidationMailPrepInfo {

    /**
     * Two independent flags, both false on a new instance; neither setter changes the other flag
     * or any count.
     */
    private boolean calculateConsolidation;
    private boolean npsSelected;
    /**
     * Boxed Integers, null until set; nothing checks that the minimum is no greater than the
     * maximum, nor rejects zero or negative counts.
     */
    private Integer minContainersPerMs;
    private Integer maxContainersPerMs;
    private ContainerTypeCode msType;
    private Integer fixedMsCount;

    public ConsolidationMailPrepInfo() {
    }

    public boolean isCalculateConsolidation() {
        return calculateConsolidation;
    }

    public void setCalculateConsolidation(boolean calculateConsolidation) {
        this.calculateConsolidation = calculateConsolidation;
    }

    public boolean isNpsSelected() {
        return npsSelected;
    }

    public void setNpsSelected(boolean npsSelected) {
        this.npsSelected = npsSelected;
    }

    public Integer getMinContainersPerMs() {
        return minContainersPerMs;
    }

    public void setMinContainersPerMs(Integer minContainersPerMs) {
        this.minContainersPerMs = minContainersPerMs;
    }

    public Integer getMaxContainersPerMs() {
        return maxContainersPerMs;
    }

    public void setMaxContainersPerMs(Integer maxContainersPerMs) {
        this.maxContainersPerMs = maxContainersPerMs;
    }

    public ContainerTypeCode getMsType() {
        return msType;
    }

    public void setMsType(ContainerTypeCode msType) {
        this.msType = msType;
    }

    public Integer getFixedMsCount() {
        return fixedMsCount;
    }

    public void setFixedMsCount(Integer fixedMsCount) {
        this.fixedMsCount = fixedMsCount;
    }
}
