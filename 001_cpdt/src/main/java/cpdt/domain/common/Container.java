/*
 * Describes a container as a mutable bean: an id, a description, three dimensions, a weight and a
 * unit-of-measure string. The measures are BigDecimal so decimal values stay exact; no conversion
 * happens here, and nothing ties unitOfMeasure to the numbers. There is no equals or hashCode, so
 * compare containers by getId.
 */
package cpdt.domain.common;

import java.io.Serializable;
import java.math.BigDecimal;

public class Container implements Serializable {

    private static final long serialVersionUID = 1L;

    private ContainerId id;
    private String description;
    private BigDecimal length;
    private BigDecimal width;
    private BigDecimal height;
    private BigDecimal weight;
    private String unitOfMeasure;

    public Container() {
    }

    /**
     * Sets only the id; the description and every measure stay null until their setters run.
     */
    public Container(ContainerId id) {
        this.id = id;
    }

    public ContainerId getId() {
        return id;
    }

    public void setId(ContainerId id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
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

    public BigDecimal getWeight() {
        return weight;
    }

    public void setWeight(BigDecimal weight) {
        this.weight = weight;
    }

    public String getUnitOfMeasure() {
        return unitOfMeasure;
    }

    public void setUnitOfMeasure(String unitOfMeasure) {
        this.unitOfMeasure = unitOfMeasure;
    }
}
