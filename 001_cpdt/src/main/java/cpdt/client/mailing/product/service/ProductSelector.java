/*
 * A selector is an immutable value that pairs a mailing service choice with its price method and a
 * display text. Only product, size class and preparation type decide equality and the hash. That
 * makes selectors usable as set or map keys. toString gives the text used in lists.
 */
package cpdt.client.mailing.product.service;

import cpdt.domain.common.PrepTypeCode;
import cpdt.domain.common.ProductId;
import cpdt.domain.common.SizeClassCode;
import cpdt.domain.product.PriceMethod;
import java.io.Serializable;
import java.util.Objects;

/**
 * One choice of mailing service: a product with its size class and preparation type. Two selectors
 * are the same choice when these three agree.
 */
public class ProductSelector implements Serializable {

    /**
     * The version is fixed, so serialized selectors stay compatible while the fields are
     * unchanged.
     */
    private static final long serialVersionUID = 1L;

    private final ProductId productId;
    private final SizeClassCode sizeClassCode;
    private final PrepTypeCode prepTypeCode;
    /**
     * The price method and the description are left out of equals and hashCode. Two selectors that
     * differ only in these compare equal.
     */
    private final PriceMethod priceMethod;
    private final String description;

    public ProductSelector(ProductId productId, SizeClassCode sizeClassCode, PrepTypeCode prepTypeCode,
            PriceMethod priceMethod, String description) {
        this.productId = productId;
        this.sizeClassCode = sizeClassCode;
        this.prepTypeCode = prepTypeCode;
        this.priceMethod = priceMethod;
        this.description = description;
    }

    public ProductId getProductId() {
        return productId;
    }

    public SizeClassCode getSizeClassCode() {
        return sizeClassCode;
    }

    public PrepTypeCode getPrepTypeCode() {
        return prepTypeCode;
    }

    public PriceMethod getPriceMethod() {
        return priceMethod;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Because instanceof is used, an instance of a subclass can equal a plain selector.
        if (!(obj instanceof ProductSelector)) {
            return false;
        }
        ProductSelector other = (ProductSelector) obj;
        // Objects.equals treats two null codes as equal, so selectors with missing codes can still
        // match.
        return Objects.equals(productId, other.productId) && Objects.equals(sizeClassCode, other.sizeClassCode)
                && Objects.equals(prepTypeCode, other.prepTypeCode);
    }

    @Override
    public int hashCode() {
        // The hash uses the same three fields as equals, which keeps hash-based collections
        // consistent.
        return Objects.hash(productId, sizeClassCode, prepTypeCode);
    }

    /** The text shown in the service lists. */
    @Override
    public String toString() {
        // Without a description the product id is shown, or "null" when that is null too.
        return description != null ? description : String.valueOf(productId);
    }
}
