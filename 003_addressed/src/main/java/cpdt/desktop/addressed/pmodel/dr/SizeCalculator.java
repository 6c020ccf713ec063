/*
 * Holds the inputs of a size class calculation as a plain bean: a product, a contract and three
 * dimensions. They are read and written through getters and setters with no checking or computing,
 * so each value stays null until it is set.
 */
package cpdt.desktop.addressed.pmodel.dr;

import cpdt.domain.common.ContractId;
import cpdt.domain.common.ProductId;

import java.math.BigDecimal;

/**
 * The product, contract and piece dimensions entered to calculate a size class.
 */
public class SizeCalculator {

    private ProductId productId;

    private ContractId contractId;

    /**
     * Dimensions are kept exactly as entered, including their scale, and may be null or of any
     * sign.
     */
    private BigDecimal length;

    private BigDecimal width;

    private BigDecimal height;

    public ProductId getProductId() {
        return productId;
    }

    public void setProductId(ProductId productId) {
        this.productId = productId;
    }

    public ContractId getContractId() {
        return contractId;
    }

    public void setContractId(ContractId contractId) {
        this.contractId = contractId;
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
    /**
     * Shows the entered dimensions, for the debug log.
     */
    @Override
    public String toString() {
        // Null values print as "null", so a form that is not filled in still logs all five fields.
        return "length=" + length + ", width=" + width + ", height=" + height + ", productId=" + productId
                + ", contractId=" + contractId;
    }
}
