package cpdt.client.dr.service.impl;

import cpdt.client.dr.service.DROptionProcessor;
import cpdt.client.dr.service.OptionState;
import cpdt.client.product.service.ProductService;
import cpdt.domain.common.ContractId;
import cpdt.domain.common.CountryCode;
import cpdt.domain.common.CustomerLabelType;
import cpdt.domain.common.ItemType;
import cpdt.domain.common.OptionCode;
import cpdt.domain.common.ProductCategory;
import cpdt.domain.common.ProductId;
import cpdt.domain.dr.Option;
import cpdt.domain.product.ProductDetails;
import cpdt.domain.product.ProductOption;

import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The option rules of the catalogue: a product offers the options (order and item options) the
 * product service lists for it and the destination; of each group of exclusive options one may be
 * chosen; some options need another one (proof of age needs a signature, advice of receipt needs
 * registration). Without a product, the rules between options apply to the options given alone.
 */
public class DROptionProcessorImpl implements DROptionProcessor {

    /** Options of which at most one may be chosen. */
    private static final List<List<OptionCode>> EXCLUSIVE = Arrays.asList(
            Arrays.asList(OptionCode.getInstance("PA18"), OptionCode.getInstance("PA19")),
            Arrays.asList(OptionCode.getInstance("LAD"), OptionCode.getInstance("DNS")),
            Arrays.asList(OptionCode.getInstance("D2PO"), OptionCode.getInstance("LAD")));

    /** Option -> the option it needs. */
    private static final Map<OptionCode, OptionCode> REQUIRES = new LinkedHashMap<OptionCode, OptionCode>();

    static {
        REQUIRES.put(OptionCode.getInstance("PA18"), OptionCode.getInstance("SO"));
        REQUIRES.put(OptionCode.getInstance("PA19"), OptionCode.getInstance("SO"));
        REQUIRES.put(OptionCode.getInstance("AR"), OptionCode.getInstance("REG"));
    }

    private final ProductService productService;

    public DROptionProcessorImpl(ProductService productService) {
        this.productService = productService;
    }

    /**
     * A state for each option the product offers to the country (for each option given when there
     * is no product); an option another chosen option needs is mandatory and cannot be changed.
     */
    @Override
    public Set<OptionState> getOptionStates(Set<Option> options, ProductId productId, CountryCode countryCode,
            ContractId contractId, CustomerLabelType labelType, ItemType itemType, ProductCategory category) {
        Set<OptionCode> chosen = codes(options);
        Set<OptionCode> offered = productId == null ? chosen : offered(productId, countryCode);
        Set<OptionState> states = new HashSet<OptionState>();
        for (OptionCode code : offered) {
            OptionCode neededBy = null;
            for (Map.Entry<OptionCode, OptionCode> rule : REQUIRES.entrySet()) {
                if (rule.getValue().equals(code) && chosen.contains(rule.getKey())) {
                    neededBy = rule.getKey();
                }
            }
            states.add(neededBy == null ? new OptionState(code, true) : new OptionState(code, false, neededBy, true, null));
        }
        return states;
    }

    @Override
    public boolean processOptions(Set<Option> options, OptionCode lastSet, ProductId productId, CountryCode countryCode,
            ContractId contractId, CustomerLabelType labelType, ItemType itemType, ProductCategory category) {
        Set<OptionCode> before = codes(options);
        Set<OptionCode> offered = productId == null ? null : offered(productId, countryCode);
        if (offered != null) {
            options.removeIf(option -> !offered.contains(option.getCode()));
        }
        for (List<OptionCode> group : EXCLUSIVE) {
            OptionCode kept = group.contains(lastSet) && codes(options).contains(lastSet) ? lastSet : null;
            for (OptionCode code : group) {
                if (codes(options).contains(code)) {
                    if (kept == null) {
                        kept = code;
                    } else if (!kept.equals(code)) {
                        options.remove(new Option(code));
                    }
                }
            }
        }
        for (Map.Entry<OptionCode, OptionCode> rule : REQUIRES.entrySet()) {
            OptionCode option = rule.getKey();
            OptionCode needed = rule.getValue();
            if (!codes(options).contains(option) || codes(options).contains(needed)) {
                continue;
            }
            // the user just took the needed option away, or the product does not offer it: the option goes
            if (needed.equals(lastSet) || (offered != null && !offered.contains(needed))) {
                options.remove(new Option(option));
            } else {
                options.add(new Option(needed));
            }
        }
        return !before.equals(codes(options));
    }

    private Set<OptionCode> offered(ProductId productId, CountryCode countryCode) {
        Set<OptionCode> offered = new LinkedHashSet<OptionCode>();
        ProductDetails details = productService.getProductDetails(productId, countryCode);
        if (details != null) {
            for (ProductOption option : details.getProductOptions()) {
                offered.add(option.getOptionCode());
            }
            for (ProductOption option : details.getItemOptions()) {
                offered.add(option.getOptionCode());
            }
        }
        return offered;
    }

    private static Set<OptionCode> codes(Set<Option> options) {
        Set<OptionCode> codes = new LinkedHashSet<OptionCode>();
        if (options != null) {
            for (Option option : options) {
                codes.add(option.getCode());
            }
        }
        return codes;
    }
}
