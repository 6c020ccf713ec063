/*
 * Holds one row of length, width and weight limits for a product, keyed by size class and
 * optionally by preparation type, as a serializable bean.
 */
package cpdt.domain.product;

import cpdt.domain.common.PrepTypeCode;
import cpdt.domain.common.SizeClassCode;
import cpdt.domain.common.WeightUnitOfMeasure;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * The limits of a product for a size class (and, where set, a preparation type): largest length and width in cm, largest weight in g.
 */
public class Limitations implements Serializable {

    private static final long serialVersionUID = 1L;

    private SizeClassCode sizeClassCode;
    /**
     * Null when the row does not name a preparation type. This class does no matching against rows
     * itself.
     */
    private PrepTypeCode prepTypeCode;
    /**
     * The limits are BigDecimal, so values such as 38.1 keep their exact decimal form. All three
     * start null, and nothing here checks that they are positive or that maxWidth is at most
     * maxLength.
     */
    private BigDecimal maxLength;
    private BigDecimal maxWidth;
    private BigDecimal maxWeight;
    /**
     * The unit that maxWeight is expressed in. This class does no conversion, so a comparison with
     * an item's weight must first bring both to the same unit.
     */
    private WeightUnitOfMeasure weightUnitOfMeasure;

    public SizeClassCode getSizeClassCode() {
        return sizeClassCode;
    }

    public void setSizeClassCode(SizeClassCode sizeClassCode) {
        this.sizeClassCode = sizeClassCode;
    }

    public PrepTypeCode getPrepTypeCode() {
        return prepTypeCode;
    }

    public void setPrepTypeCode(PrepTypeCode prepTypeCode) {
        this.prepTypeCode = prepTypeCode;
    }

    public BigDecimal getMaxLength() {
        return maxLength;
    }

    public void setMaxLength(BigDecimal maxLength) {
        this.maxLength = maxLength;
    }

    public BigDecimal getMaxWidth() {
        return maxWidth;
    }

    public void setMaxWidth(BigDecimal maxWidth) {
        this.maxWidth = maxWidth;
    }

    public BigDecimal getMaxWeight() {
        return maxWeight;
    }

    public void setMaxWeight(BigDecimal maxWeight) {
        this.maxWeight = maxWeight;
    }

    public WeightUnitOfMeasure getWeightUnitOfMeasure() {
        return weightUnitOfMeasure;
    }

    public void setWeightUnitOfMeasure(WeightUnitOfMeasure weightUnitOfMeasure) {
        this.weightUnitOfMeasure = weightUnitOfMeasure;
    }
}
