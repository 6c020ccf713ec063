/*
 * Looks up the product selectors offered for a product category, mailing induction type, contract
 * and product scope.
 */
package cpdt.client.addressed.product.service;

import cpdt.client.mailing.product.service.ProductSelector;
import cpdt.domain.common.ContractId;
import cpdt.domain.common.MailingInductionTypeCode;
import cpdt.domain.common.ProductCategory;
import cpdt.domain.product.ProductScope;
import java.util.List;

public interface ProductSelectorService {

    /**
     * Takes no history flag, unlike the five-argument form below.
     */
    List<ProductSelector> getProductSelectors(ProductCategory category, MailingInductionTypeCode mitCode,
            ContractId contractId, ProductScope scope);

    /** As the four-argument form; a history delivery request also gets services no longer offered. */
    List<ProductSelector> getProductSelectors(ProductCategory category, MailingInductionTypeCode mitCode,
            ContractId contractId, ProductScope scope, boolean history);
}
