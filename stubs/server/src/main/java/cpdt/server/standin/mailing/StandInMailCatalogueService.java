// Stand-in for the vendor's server: the reference data services of the mail products (size classes,
// preparation types and presorts, descriptions, mailing types, container types, product selectors).
package cpdt.server.standin.mailing;

import cpdt.client.addressed.product.service.ProductSelectorService;
import cpdt.client.desc.service.DescriptionSource;
import cpdt.client.mailing.containertype.service.ContainerTypeService;
import cpdt.client.mailing.inductiontype.service.MailingInductionTypeService;
import cpdt.client.mailing.product.service.ProductSelector;
import cpdt.client.product.service.PrepTypeService;
import cpdt.client.product.service.ProductService;
import cpdt.client.product.service.SizeClassService;
import cpdt.client.state.ClientState;
import cpdt.domain.common.ContainerTypeCode;
import cpdt.domain.common.ContractId;
import cpdt.domain.common.MailingInductionType;
import cpdt.domain.common.MailingInductionTypeCode;
import cpdt.domain.common.PrepTypeCode;
import cpdt.domain.common.PrepaidScope;
import cpdt.domain.common.PreSortCode;
import cpdt.domain.common.ProductCategory;
import cpdt.domain.common.ProductGroup;
import cpdt.domain.common.ProductId;
import cpdt.domain.common.ProductPrepType;
import cpdt.domain.common.SizeClass;
import cpdt.domain.common.SizeClassCode;
import cpdt.domain.product.Limitations;
import cpdt.domain.product.PrepType;
import cpdt.domain.product.PreSort;
import cpdt.domain.product.PriceMethod;
import cpdt.domain.product.Product;
import cpdt.domain.product.ProductDetails;
import cpdt.domain.product.ProductScope;
import cpdt.domain.product.PrepTypeDetails;
import cpdt.server.standin.mailing.MailingReferenceData.ContainerTypeRecord;
import cpdt.server.standin.mailing.MailingReferenceData.InductionTypeRecord;
import cpdt.server.standin.mailing.MailingReferenceData.Named;
import cpdt.server.standin.mailing.MailingReferenceData.PrepTypeRecord;
import cpdt.server.standin.mailing.MailingReferenceData.RateRecord;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;

/**
 * The mail products' size classes and preparation types come from the product catalogue (bean
 * productService); their names, the presort levels, the mailing types and the container types from
 * mailing.xml. A product selector is one product of the category offered under the contract, in one of its
 * size classes and preparation types.
 */
public class StandInMailCatalogueService implements SizeClassService, PrepTypeService, DescriptionSource,
        MailingInductionTypeService, ContainerTypeService, ProductSelectorService {

    private final ProductService productService;
    private final ClientState clientState;
    private final MailingReferenceData data;

    public StandInMailCatalogueService(ProductService productService, ClientState clientState) {
        this(productService, clientState, MailingReferenceData.SEED);
    }

    StandInMailCatalogueService(ProductService productService, ClientState clientState, String seed) {
        this.productService = productService;
        this.clientState = clientState;
        this.data = new MailingReferenceData(seed);
    }

    private Locale locale() {
        return clientState.getLocale();
    }

    // SizeClassService

    @Override
    public List<SizeClassCode> getSizeClassCodes(ProductId productId, ProductCategory category, ContractId contractId) {
        List<SizeClassCode> codes = new ArrayList<SizeClassCode>();
        ProductDetails details = productId == null ? null : productService.getProductDetails(productId);
        if (details != null) {
            codes.addAll(details.getSizeClasses());
        }
        return codes;
    }

    /** The first size class of the product whose length and width limits the dimensions fit in. */
    @Override
    public SizeClassCode calculateSizeClass(ProductId productId, ContractId contractId, BigDecimal length,
            BigDecimal width, BigDecimal thickness) {
        ProductDetails details = productService.getProductDetails(productId);
        if (details == null || length == null || width == null) {
            return null;
        }
        BigDecimal longSide = length.max(width);
        BigDecimal shortSide = length.min(width);
        for (SizeClassCode code : details.getSizeClasses()) {
            Limitations limits = details.getProductLimitations(code);
            if (limits != null && fits(longSide, limits.getMaxLength()) && fits(shortSide, limits.getMaxWidth())) {
                return code;
            }
        }
        return null;
    }

    private static boolean fits(BigDecimal value, BigDecimal max) {
        return max == null || value.compareTo(max) <= 0;
    }

    // PrepTypeService

    @Override
    public Collection<PrepTypeCode> getPrepTypeCodes(SizeClassCode sizeClass, ProductId productId,
            ProductCategory category, ContractId contractId) {
        Collection<PrepTypeCode> codes = new LinkedHashSet<PrepTypeCode>();
        ProductDetails details = productId == null ? null : productService.getProductDetails(productId);
        if (details != null) {
            for (PrepTypeDetails prepType : details.getPrepTypeDetails()) {
                if (sizeClass == null || sizeClass.equals(prepType.getSizeClassCode())) {
                    codes.add(prepType.getCode());
                }
            }
        }
        return codes;
    }

    @Override
    public List<PreSortCode> getPreSortCodes(PrepTypeCode prepType, ProductId productId, ProductCategory category,
            ContractId contractId) {
        List<PreSortCode> codes = new ArrayList<PreSortCode>();
        PrepTypeRecord record = prepType == null ? null : data.prepTypes.get(prepType.toString());
        if (record != null) {
            for (Named preSort : record.preSorts) {
                codes.add(new PreSortCode(preSort.code));
            }
        }
        return codes;
    }

    // DescriptionSource

    @Override
    public PrepType getPrepType(PrepTypeCode code) {
        PrepType prepType = new PrepType();
        prepType.setCode(code);
        Named named = code == null ? null : data.prepTypes.get(code.toString());
        prepType.setDescription(named == null ? String.valueOf(code) : named.name(locale()));
        return prepType;
    }

    @Override
    public PrepType getPrepType(ProductPrepType productPrepType) {
        return getPrepType((PrepTypeCode) productPrepType);
    }

    @Override
    public PreSort getPreSort(PreSortCode code) {
        PreSort preSort = new PreSort();
        preSort.setCode(code);
        String description = String.valueOf(code);
        for (PrepTypeRecord prepType : data.prepTypes.values()) {
            for (Named named : prepType.preSorts) {
                if (named.code.equals(String.valueOf(code))) {
                    description = named.name(locale());
                }
            }
        }
        preSort.setDescription(description);
        return preSort;
    }

    @Override
    public SizeClass getSizeClass(SizeClassCode code) {
        SizeClass sizeClass = new SizeClass();
        sizeClass.setCode(code);
        Named named = code == null ? null : data.sizeClasses.get(code.toString());
        sizeClass.setDescription(named == null ? String.valueOf(code) : named.name(locale()));
        return sizeClass;
    }

    @Override
    public ProductGroup getProductGroup(String group) {
        ProductGroup productGroup = new ProductGroup();
        Named named = data.productGroups.get(group);
        productGroup.setDescription(named == null ? group : named.name(locale()));
        return productGroup;
    }

    @Override
    public PrepaidScope getPrepaidScope(String scope) {
        PrepaidScope prepaidScope = new PrepaidScope();
        Named named = data.prepaidScopes.get(scope);
        prepaidScope.setDescription(named == null ? scope : named.name(locale()));
        return prepaidScope;
    }

    // MailingInductionTypeService

    @Override
    public MailingInductionType getMailingInductionType(MailingInductionTypeCode code) {
        MailingInductionType type = new MailingInductionType();
        type.setCode(code);
        Named named = code == null ? null : data.inductionTypes.get(code.name());
        type.setDescription(named == null ? String.valueOf(code) : named.name(locale()));
        return type;
    }

    @Override
    public Collection<MailingInductionTypeCode> getMailingInductionTypeCodes(ProductCategory category) {
        List<MailingInductionTypeCode> codes = new ArrayList<MailingInductionTypeCode>();
        for (InductionTypeRecord type : data.inductionTypes.values()) {
            if (type.categories.contains(category.toString())) {
                codes.add(MailingInductionTypeCode.valueOf(type.code));
            }
        }
        return codes;
    }

    @Override
    public Collection<MailingInductionType> getMailingInductionTypes() {
        List<MailingInductionType> types = new ArrayList<MailingInductionType>();
        for (InductionTypeRecord type : data.inductionTypes.values()) {
            types.add(getMailingInductionType(MailingInductionTypeCode.valueOf(type.code)));
        }
        return types;
    }

    // ContainerTypeService

    @Override
    public Collection<ContainerTypeCode> getContainerTypeCodes(ProductCategory category) {
        return containerTypes(category, false, false);
    }

    @Override
    public Collection<ContainerTypeCode> getChildTypeCodes(ProductCategory category) {
        return containerTypes(category, true, false);
    }

    @Override
    public Collection<ContainerTypeCode> getParentTypeCodes(ProductCategory category) {
        return containerTypes(category, false, true);
    }

    private Collection<ContainerTypeCode> containerTypes(ProductCategory category, boolean child, boolean parent) {
        List<ContainerTypeCode> codes = new ArrayList<ContainerTypeCode>();
        for (ContainerTypeRecord type : data.containerTypes.values()) {
            if (type.categories.contains(category.toString()) && (!child || type.child) && (!parent || type.parent)) {
                codes.add(new ContainerTypeCode(type.code));
            }
        }
        return codes;
    }

    @Override
    public String getDecription(ContainerTypeCode code) {
        Named named = code == null ? null : data.containerTypes.get(code.toString());
        return named == null ? String.valueOf(code) : named.name(locale());
    }

    // ProductSelectorService

    @Override
    public List<ProductSelector> getProductSelectors(ProductCategory category, MailingInductionTypeCode mitCode,
            ContractId contractId, ProductScope scope) {
        return getProductSelectors(category, mitCode, contractId, scope, false);
    }

    /**
     * One selector for each product of the category offered under the contract (every product of the
     * category for a history mailing), in the scope when one is given and allowed in the mailing type, for
     * each of its size classes and each preparation type of that size class (no preparation type when the
     * size class has none), priced as the rate of that product and size class says.
     */
    @Override
    public List<ProductSelector> getProductSelectors(ProductCategory category, MailingInductionTypeCode mitCode,
            ContractId contractId, ProductScope scope, boolean history) {
        List<ProductSelector> selectors = new ArrayList<ProductSelector>();
        InductionTypeRecord type = mitCode == null ? null : data.inductionTypes.get(mitCode.name());
        Collection<Product> products = history ? productService.getProducts(category)
                : productService.getProducts(category, contractId);
        for (Product product : products) {
            if (type != null && !type.products.isEmpty() && !type.products.contains(product.getId().toString())) {
                continue;
            }
            ProductDetails details = productService.getProductDetails(product.getId());
            if (details == null || (scope != null && details.getScope() != null && scope != details.getScope())) {
                continue;
            }
            for (SizeClassCode sizeClass : details.getSizeClasses()) {
                Collection<PrepTypeCode> prepTypes = getPrepTypeCodes(sizeClass, product.getId(), category, contractId);
                RateRecord rate = data.rate(product.getId().toString(), sizeClass.toString());
                PriceMethod priceMethod = rate == null ? PriceMethod.PRICE_PER_PIECE : rate.priceMethod;
                if (prepTypes.isEmpty()) {
                    selectors.add(new ProductSelector(product.getId(), sizeClass, null, priceMethod,
                            product.getDescription() + " - " + getSizeClass(sizeClass).getDescription()));
                }
                for (PrepTypeCode prepType : prepTypes) {
                    selectors.add(new ProductSelector(product.getId(), sizeClass, prepType, priceMethod,
                            product.getDescription() + " - " + getSizeClass(sizeClass).getDescription() + " - "
                                    + getPrepType(prepType).getDescription()));
                }
            }
        }
        return selectors;
    }
}
