package cpdt.domain.product;

import cpdt.domain.common.ProductId;

import java.util.EnumSet;
import java.util.Set;

/**
 * Families of parcel products; a product belongs to a family by the prefix of its id.
 */
public enum ProductFamily {

    DOMESTIC("DOM."),
    USA("USA."),
    INTERNATIONAL("INT.");

    private final String idPrefix;

    ProductFamily(String idPrefix) {
        this.idPrefix = idPrefix;
    }

    /** The families the product belongs to (empty for an id no family claims). */
    public static Set<ProductFamily> getFamiliesForProduct(ProductId productId) {
        Set<ProductFamily> families = EnumSet.noneOf(ProductFamily.class);
        if (productId == null || productId.toString() == null) {
            return families;
        }
        String id = productId.toString();
        for (ProductFamily family : values()) {
            if (id.startsWith(family.idPrefix)) {
                families.add(family);
            }
        }
        return families;
    }
}
