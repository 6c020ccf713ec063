package cpdt.domain.product;

import cpdt.domain.common.ProductCategory;
import cpdt.domain.common.ProductId;

/**
 * Tells which products are available for what.
 */
public interface ProductAvailablitySource {

    boolean isCommercialCustomsCleared(ProductCategory category, ProductId productId);
}
