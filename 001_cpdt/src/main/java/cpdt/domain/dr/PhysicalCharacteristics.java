/*
 * Stores an item's weight, three dimensions and five handling flags for other code to read; it
 * computes nothing from them.
 */
package cpdt.domain.dr;

import java.math.BigDecimal;

/**
 * Weight (grams) and dimensions (cm) of an item, with its handling flags.
 */
public class PhysicalCharacteristics {

    /**
     * BigDecimal.equals also compares scale, so 500 and 500.0 are unequal; compare these
     * measurements with compareTo.
     */
    private BigDecimal weight;
    private BigDecimal length;
    private BigDecimal width;
    private BigDecimal height;
    /**
     * The flags are Boolean rather than boolean, so each has three states: true, false and null
     * for not given. A getter used directly as an if condition throws NullPointerException when
     * its flag is null.
     */
    private Boolean averageWeight;
    private Boolean document;
    private Boolean oversized;
    private Boolean unpackaged;
    private Boolean mailingTube;

    public PhysicalCharacteristics() {
    }

    /**
     * Sets only the four measurements; all five flags stay null.
     */
    public PhysicalCharacteristics(BigDecimal weight, BigDecimal length, BigDecimal width, BigDecimal height) {
        this.weight = weight;
        this.length = length;
        this.width = width;
        this.height = height;
    }

    public BigDecimal getWeight() {
        return weight;
    }

    public void setWeight(BigDecimal weight) {
        this.weight = weight;
    }

    public BigDecimal getLength() {
        return length;
    }

    public void setLength(BigDecimal length) {
        this.length = length;
    }

    public BigDecimal getWidth() {
        return width;
    }

    public void setWidth(BigDecimal width) {
        this.width = width;
    }

    public BigDecimal getHeight() {
        return height;
    }

    public void setHeight(BigDecimal height) {
        this.height = height;
    }

    public Boolean getAverageWeight() {
        return averageWeight;
    }

    public void setAverageWeight(Boolean averageWeight) {
        this.averageWeight = averageWeight;
    }

    public Boolean getDocument() {
        return document;
    }

    public void setDocument(Boolean document) {
        this.document = document;
    }

    public Boolean getOversized() {
        return oversized;
    }

    public void setOversized(Boolean oversized) {
        this.oversized = oversized;
    }

    public Boolean getUnpackaged() {
        return unpackaged;
    }

    public void setUnpackaged(Boolean unpackaged) {
        this.unpackaged = unpackaged;
    }

    public Boolean getMailingTube() {
        return mailingTube;
    }

    public void setMailingTube(Boolean mailingTube) {
        this.mailingTube = mailingTube;
    }
}
