package cpdt.client.product.service;

import cpdt.domain.common.ContractId;
import cpdt.domain.common.ProductCategory;
import cpdt.domain.common.ProductId;
import cpdt.domain.common.SizeClassCode;
import java.math.BigDecimal;
import java.util.List;

public interface SizeClassService {

    List<SizeClassCode> getSizeClassCodes(ProductId productId, ProductCategory category, ContractId contractId);

    /** The size class of an item of the product with those dimensions. */
    SizeClassCode calculateSizeClass(ProductId productId, ContractId contractId, BigDecimal length, BigDecimal width,
            BigDecimal thickness);
}
