package cpdt.client.dr.service;

import cpdt.domain.common.ContractId;
import cpdt.domain.common.CountryCode;
import cpdt.domain.common.CustomerLabelType;
import cpdt.domain.common.ItemType;
import cpdt.domain.common.OptionCode;
import cpdt.domain.common.ProductCategory;
import cpdt.domain.common.ProductId;
import cpdt.domain.dr.Option;
import java.util.Set;

/**
 * Applies the option rules of a product: which options may be chosen, and which follow from others.
 */
public interface DROptionProcessor {

    Set<OptionState> getOptionStates(Set<Option> options, ProductId productId, CountryCode countryCode,
            ContractId contractId, CustomerLabelType labelType, ItemType itemType, ProductCategory category);

    /**
     * Adjusts the options in place by the rules, giving way to {@code lastSet}, the option the user
     * changed last. Returns whether the set changed.
     */
    boolean processOptions(Set<Option> options, OptionCode lastSet, ProductId productId, CountryCode countryCode,
            ContractId contractId, CustomerLabelType labelType, ItemType itemType, ProductCategory category);
}
