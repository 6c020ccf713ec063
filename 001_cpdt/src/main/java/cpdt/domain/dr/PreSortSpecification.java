/*
 * Holds one presort line of an item: the code, how many pieces it covers, a metered rate, a size
 * class and free-text product details, all stored as given.
 */
package cpdt.domain.dr;

import cpdt.domain.common.PreSortCode;
import cpdt.domain.common.SizeClassCode;
import java.math.BigDecimal;

/**
 * Number of pieces of an item specification that fall under one presort code.
 */
public class PreSortSpecification {

    private PreSortCode preSortCode;
    /**
     * A primitive int, so it reads 0 when never set, where the item-level quantity reads null.
     */
    private int quantity;
    /**
     * Nothing here ties this rate to the item's own metered rate.
     */
    private BigDecimal meteredRate;
    private SizeClassCode sizeClassCode;
    private String productDetails;

    public PreSortSpecification() {
    }

    /**
     * Leaves the size class and product details null.
     */
    public PreSortSpecification(PreSortCode preSortCode, int quantity, BigDecimal meteredRate) {
        this.preSortCode = preSortCode;
        this.quantity = quantity;
        this.meteredRate = meteredRate;
    }

    public PreSortCode getPreSortCode() {
        return preSortCode;
    }

    public void setPreSortCode(PreSortCode preSortCode) {
        this.preSortCode = preSortCode;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public BigDecimal getMeteredRate() {
        return meteredRate;
    }

    public void setMeteredRate(BigDecimal meteredRate) {
        this.meteredRate = meteredRate;
    }

    public SizeClassCode getSizeClassCode() {
        return sizeClassCode;
    }

    public void setSizeClassCode(SizeClassCode sizeClassCode) {
        this.sizeClassCode = sizeClassCode;
    }

    public String getProductDetails() {
        return productDetails;
    }

    public void setProductDetails(String productDetails) {
        this.productDetails = productDetails;
    }
}
