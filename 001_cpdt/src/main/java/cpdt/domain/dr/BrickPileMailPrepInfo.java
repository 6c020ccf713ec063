/*
 * Settings for brick piling bundles: whether to use it when allowed, the minimum and maximum
 * bundles per Ms, the Ms type and a fixed Ms count. Unlike the domain beans in common it is not
 * Serializable.
 */
package cpdt.domain.dr;

import cpdt.domain.common.ContainerTypeCode;

/**
 * Brick piling of bundles.
 */
public class BrickPileMailPrepInfo {

    /**
     * False on a new instance, so brick piling is off until set.
     */
    private boolean useBrickPilingWhenAllowed;
    /**
     * Boxed Integers that stay null until set; nothing checks that the minimum is no greater than
     * the maximum or that the counts are positive.
     */
    private Integer minBundlesPerMs;
    private Integer maxBundlesPerMs;
    private ContainerTypeCode msType;
    private Integer fixedMsCount;

    public BrickPileMailPrepInfo() {
    }

    public boolean isUseBrickPilingWhenAllowed() {
        return useBrickPilingWhenAllowed;
    }

    public void setUseBrickPilingWhenAllowed(boolean useBrickPilingWhenAllowed) {
        this.useBrickPilingWhenAllowed = useBrickPilingWhenAllowed;
    }

    public Integer getMinBundlesPerMs() {
        return minBundlesPerMs;
    }

    public void setMinBundlesPerMs(Integer minBundlesPerMs) {
        this.minBundlesPerMs = minBundlesPerMs;
    }

    public Integer getMaxBundlesPerMs() {
        return maxBundlesPerMs;
    }

    public void setMaxBundlesPerMs(Integer maxBundlesPerMs) {
        this.maxBundlesPerMs = maxBundlesPerMs;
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
