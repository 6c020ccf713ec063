/*
 * Holds the defaults for a registered lettermail item: product, size class, whether coverage is
 * taken and its amount, and which address it is sent from. All fields start null or false and are
 * read and replaced through plain accessors.
 */
package cpdt.domain.mailing.preference;

import cpdt.domain.common.ProductId;
import cpdt.domain.common.SizeClassCode;
import cpdt.domain.preference.AddressIdentifier;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Defaults of registered lettermail items.
 */
public class RegisteredLettermailPreference implements Serializable {

    private static final long serialVersionUID = 1L;

    private ProductId productId;
    private SizeClassCode sizeClassCode;
    /**
     * The coverage flag and coverageAmount are stored apart; nothing here ties them, so an amount
     * may stay set while the flag is false.
     */
    private boolean coverage;
    /**
     * BigDecimal keeps the amount exact; it is null until set.
     */
    private BigDecimal coverageAmount;
    /**
     * Names which address to use as an AddressIdentifier value, such as Customer or Site, rather
     * than holding the address itself; null until set.
     */
    private AddressIdentifier fromAddress;

    public ProductId getProductId() {
        return productId;
    }

    public void setProductId(ProductId productId) {
        this.productId = productId;
    }

    public SizeClassCode getSizeClassCode() {
        return sizeClassCode;
    }

    public void setSizeClassCode(SizeClassCode sizeClassCode) {
        this.sizeClassCode = sizeClassCode;
    }

    public boolean isCoverage() {
        return coverage;
    }

    public void setCoverage(boolean coverage) {
        this.coverage = coverage;
    }

    public BigDecimal getCoverageAmount() {
        return coverageAmount;
    }

    public void setCoverageAmount(BigDecimal coverageAmount) {
        this.coverageAmount = coverageAmount;
    }

    public AddressIdentifier getFromAddress() {
        return fromAddress;
    }

    public void setFromAddress(AddressIdentifier fromAddress) {
        this.fromAddress = fromAddress;
    }
}
