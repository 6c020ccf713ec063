/*
 * Looks up the prep type codes allowed for an item of a size class, and then the presort codes
 * allowed for a chosen prep type. Both lookups are narrowed by product, product category and
 * contract.
 */
package cpdt.client.product.service;

import cpdt.domain.common.ContractId;
import cpdt.domain.common.PreSortCode;
import cpdt.domain.common.PrepTypeCode;
import cpdt.domain.common.ProductCategory;
import cpdt.domain.common.ProductId;
import cpdt.domain.common.SizeClassCode;
import java.util.Collection;
import java.util.List;

public interface PrepTypeService {

    Collection<PrepTypeCode> getPrepTypeCodes(SizeClassCode sizeClass, ProductId productId, ProductCategory category,
            ContractId contractId);

    List<PreSortCode> getPreSortCodes(PrepTypeCode prepType, ProductId productId, ProductCategory category,
            ContractId contractId);
}
