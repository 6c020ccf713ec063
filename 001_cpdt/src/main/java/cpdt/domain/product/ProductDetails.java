/*
 * Gathers a product's catalogue data as a serializable bean and answers two lookups over it: the
 * preparation-type entries for one size class, and the limits that hold for a size class with or
 * without a preparation type. Both lookups scan prepTypeDetails and limitations in stored order,
 * so their results depend on what the setters put there and in what order. The list fields start
 * empty, but the setters store whatever list is passed, so the lookups need both lists to be
 * non-null.
 */
package cpdt.domain.product;

import cpdt.domain.common.PrepTypeCode;
import cpdt.domain.common.ProductId;
import cpdt.domain.common.SizeClassCode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * What the catalogue says about a product: scope, options, size classes, preparation types and limits.
 */
public class ProductDetails implements Serializable {

    private static final long serialVersionUID = 1L;

    private ProductId productId;
    private String group;
    private ProductScope scope;
    private boolean carbonNeutral;
    private ProductDocumentDeclaration documentDeclaration;
    private ProductInfoText productInfoText;
    /**
     * The getters return these lists themselves, not copies, so a caller that adds to a returned
     * list changes this object.
     */
    private List<ProductOption> productOptions = new ArrayList<ProductOption>();
    private List<ProductOption> itemOptions = new ArrayList<ProductOption>();
    private List<SizeClassCode> sizeClasses = new ArrayList<SizeClassCode>();
    private List<PrepTypeDetails> prepTypeDetails = new ArrayList<PrepTypeDetails>();
    /**
     * Entries with a null preparation type act as the fallback for their size class in
     * getProductLimitations.
     */
    private List<Limitations> limitations = new ArrayList<Limitations>();

    public ProductId getProductId() {
        return productId;
    }

    public void setProductId(ProductId productId) {
        this.productId = productId;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public ProductScope getScope() {
        return scope;
    }

    public void setScope(ProductScope scope) {
        this.scope = scope;
    }

    public boolean isCarbonNeutral() {
        return carbonNeutral;
    }

    public void setCarbonNeutral(boolean carbonNeutral) {
        this.carbonNeutral = carbonNeutral;
    }

    public ProductDocumentDeclaration getDocumentDeclaration() {
        return documentDeclaration;
    }

    public void setDocumentDeclaration(ProductDocumentDeclaration documentDeclaration) {
        this.documentDeclaration = documentDeclaration;
    }

    public ProductInfoText getProductInfoText() {
        return productInfoText;
    }

    public void setProductInfoText(ProductInfoText productInfoText) {
        this.productInfoText = productInfoText;
    }

    public List<ProductOption> getProductOptions() {
        return productOptions;
    }

    public void setProductOptions(List<ProductOption> productOptions) {
        this.productOptions = productOptions;
    }

    public List<ProductOption> getItemOptions() {
        return itemOptions;
    }

    public void setItemOptions(List<ProductOption> itemOptions) {
        this.itemOptions = itemOptions;
    }

    public List<SizeClassCode> getSizeClasses() {
        return sizeClasses;
    }

    public void setSizeClasses(List<SizeClassCode> sizeClasses) {
        this.sizeClasses = sizeClasses;
    }

    public List<PrepTypeDetails> getPrepTypeDetails() {
        return prepTypeDetails;
    }

    public void setPrepTypeDetails(List<PrepTypeDetails> prepTypeDetails) {
        this.prepTypeDetails = prepTypeDetails;
    }

    public List<Limitations> getLimitations() {
        return limitations;
    }

    public void setLimitations(List<Limitations> limitations) {
        this.limitations = limitations;
    }

    /** The preparation types the product allows for the size class. */
    public List<PrepTypeDetails> getPrepTypes(SizeClassCode sizeClassCode) {
        // A new list is built on each call, so callers may change the result without touching
        // prepTypeDetails; matching entries keep their stored order.
        List<PrepTypeDetails> result = new ArrayList<PrepTypeDetails>();
        for (PrepTypeDetails details : prepTypeDetails) {
            // A null size class matches nothing, so the result is then empty rather than the
            // entries that have no size class.
            if (sizeClassCode != null && sizeClassCode.equals(details.getSizeClassCode())) {
                result.add(details);
            }
        }
        return result;
    }

    /** The limits of the size class that hold for any preparation type, or null. */
    public Limitations getProductLimitations(SizeClassCode sizeClassCode) {
        // By the equals contract a stored preparation type never equals null, so this returns the
        // first size-class-only entry or null.
        return getProductLimitations(sizeClassCode, null);
    }

    /**
     * The limits of the size class and preparation type. Limits given for the size class alone
     * (no preparation type) apply when there are none for the preparation type; null when
     * neither exists.
     */
    public Limitations getProductLimitations(SizeClassCode sizeClassCode, PrepTypeCode prepTypeCode) {
        // Remembers only the first entry with this size class and no preparation type; later
        // entries of that kind are ignored.
        Limitations sizeClassOnly = null;
        for (Limitations candidate : limitations) {
            // With a null size class every entry is skipped, so the method returns null.
            if (sizeClassCode == null || !sizeClassCode.equals(candidate.getSizeClassCode())) {
                continue;
            }
            if (candidate.getPrepTypeCode() == null) {
                if (sizeClassOnly == null) {
                    sizeClassOnly = candidate;
                }
            } else if (candidate.getPrepTypeCode().equals(prepTypeCode)) {
                // An exact match on both codes wins at once, even when a size-class-only entry
                // came earlier in the list.
                return candidate;
            }
        }
        // Example: with entries [(S, none), (S, P1)], asking for (S, P2) gives (S, none), asking
        // for (S, P1) gives (S, P1), and asking for (M, P1) gives null.
        return sizeClassOnly;
    }
}
