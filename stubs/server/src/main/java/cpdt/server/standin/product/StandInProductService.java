// Stand-in for the vendor's server: its product catalogue service (bean productService, also the
// ProductAvailablitySource), answering from the seed file products.xml.
package cpdt.server.standin.product;

import cpdt.client.product.service.ProductService;
import cpdt.client.state.ClientState;
import cpdt.domain.common.ContractId;
import cpdt.domain.common.CountryCode;
import cpdt.domain.common.CustomerLabelType;
import cpdt.domain.common.NonDelivInstructions;
import cpdt.domain.common.NonDelivInstructionsSource;
import cpdt.domain.common.OptionCode;
import cpdt.domain.common.PrepTypeCode;
import cpdt.domain.common.ProductCategory;
import cpdt.domain.common.ProductId;
import cpdt.domain.product.Limitations;
import cpdt.domain.product.OptionDetails;
import cpdt.domain.product.PrepTypeDetails;
import cpdt.domain.product.Product;
import cpdt.domain.product.ProductAvailablitySource;
import cpdt.domain.product.ProductDetails;
import cpdt.domain.product.ProductFamily;
import cpdt.domain.product.ProductInfoText;
import cpdt.domain.product.ProductOption;
import cpdt.domain.product.ProductScope;
import cpdt.server.standin.ServerStore;
import cpdt.server.standin.StandInContracts;
import cpdt.server.standin.product.ProductCatalogue.LimitRecord;
import cpdt.server.standin.product.ProductCatalogue.NonDelivRecord;
import cpdt.server.standin.product.ProductCatalogue.OptionRecord;
import cpdt.server.standin.product.ProductCatalogue.ProductRecord;
import cpdt.server.standin.product.ProductCatalogue.SizeClassRecord;
import cpdt.util.LocaleUtil;

import java.util.Locale;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * The products of a category, filtered by destination country (the product's scope) and by contract
 * (contract products only under a contract of the session's customer that covers the category), and
 * their details, described in the client's language.
 */
public class StandInProductService implements ProductService, ProductAvailablitySource, NonDelivInstructionsSource {

    private static final int ADDRESS_ONLY_LABEL_MODE = 2;
    private static final int FULL_LABEL_MODE = 3;

    private final ServerStore store;
    private final ClientState clientState;
    private final ProductCatalogue catalogue;

    public StandInProductService(ServerStore store, ClientState clientState) {
        this.store = store;
        this.clientState = clientState;
        this.catalogue = new ProductCatalogue(ProductCatalogue.SEED);
    }

    @Override
    public Product getProduct(ProductId id) {
        ProductRecord record = find(id);
        return record == null ? null : toProduct(record);
    }

    /** Every product of the category, whatever the destination or contract. */
    @Override
    public Collection<Product> getProducts(ProductCategory category) {
        List<Product> result = new ArrayList<Product>();
        for (ProductRecord record : catalogue.getProducts()) {
            if (record.categories.contains(category)) {
                result.add(toProduct(record));
            }
        }
        return result;
    }

    @Override
    public Collection<Product> getProducts(ProductCategory category, ContractId contractId) {
        boolean underContract = StandInContracts.getCoveredCategories(store, contractId).contains(category);
        List<Product> result = new ArrayList<Product>();
        for (ProductRecord record : catalogue.getProducts()) {
            if (record.categories.contains(category) && (underContract || !record.contractOnly)) {
                result.add(toProduct(record));
            }
        }
        return result;
    }

    @Override
    public Collection<Product> getProducts(ProductCategory category, CountryCode countryCode) {
        List<Product> result = new ArrayList<Product>();
        for (ProductRecord record : catalogue.getProducts()) {
            if (record.categories.contains(category) && serves(record, countryCode)) {
                result.add(toProduct(record));
            }
        }
        return result;
    }

    @Override
    public Collection<Product> getProducts(ProductCategory category, CountryCode countryCode, ContractId contractId) {
        boolean underContract = StandInContracts.getCoveredCategories(store, contractId).contains(category);
        List<Product> result = new ArrayList<Product>();
        for (ProductRecord record : catalogue.getProducts()) {
            if (record.categories.contains(category) && serves(record, countryCode)
                    && (underContract || !record.contractOnly)) {
                result.add(toProduct(record));
            }
        }
        return result;
    }

    /** The category's products that may be used for return labels. */
    @Override
    public Collection<Product> getReturnProducts(ProductCategory category) {
        List<Product> result = new ArrayList<Product>();
        for (ProductRecord record : catalogue.getProducts()) {
            if (record.categories.contains(category) && record.returnProduct) {
                result.add(toProduct(record));
            }
        }
        return result;
    }

    @Override
    public ProductDetails getProductDetails(ProductId id) {
        ProductRecord record = find(id);
        return record == null ? null : toDetails(record);
    }

    /** The product's details, or null when the product does not go to the country (any country for null). */
    @Override
    public ProductDetails getProductDetails(ProductId id, CountryCode countryCode) {
        ProductRecord record = find(id);
        if (record == null || (countryCode != null && !serves(record, countryCode))) {
            return null;
        }
        return toDetails(record);
    }

    @Override
    public OptionDetails getOptionDetails(ProductCategory category, OptionCode optionCode) {
        for (OptionRecord record : catalogue.getOptions()) {
            if (record.code.equals(optionCode) && record.categories.contains(category)) {
                OptionDetails details = new OptionDetails();
                details.setCode(record.code);
                details.setDescription(localized(record.english, record.french));
                return details;
            }
        }
        return null;
    }

    @Override
    public boolean isIntlProductValidForMode2(Set<ProductFamily> families) {
        return !Collections.disjoint(families, catalogue.getIntlFamilies(ADDRESS_ONLY_LABEL_MODE));
    }

    @Override
    public boolean isIntlProductValidForMode3(Set<ProductFamily> families) {
        return !Collections.disjoint(families, catalogue.getIntlFamilies(FULL_LABEL_MODE));
    }

    @Override
    public boolean isUSProductValidForMode2(Set<ProductFamily> families) {
        return !Collections.disjoint(families, catalogue.getUsaFamilies(ADDRESS_ONLY_LABEL_MODE));
    }

    @Override
    public boolean isUSProductValidForMode3(Set<ProductFamily> families) {
        return !Collections.disjoint(families, catalogue.getUsaFamilies(FULL_LABEL_MODE));
    }

    @Override
    public boolean isCommercialCustomsCleared(ProductCategory category, ProductId productId) {
        for (ProductRecord record : catalogue.getProducts()) {
            if (record.id.equals(productId) && record.categories.contains(category)) {
                return record.customsCleared;
            }
        }
        return false;
    }

    private ProductRecord find(ProductId id) {
        for (ProductRecord record : catalogue.getProducts()) {
            if (record.id.equals(id)) {
                return record;
            }
        }
        return null;
    }

    /** Canada takes the domestic products, the USA the USA products, any other country the international ones. */
    private static boolean serves(ProductRecord record, CountryCode countryCode) {
        ProductScope scope;
        if (CountryCode.CANADA.equals(countryCode)) {
            scope = ProductScope.DOM;
        } else if (CountryCode.USA.equals(countryCode)) {
            scope = ProductScope.USA;
        } else {
            scope = ProductScope.INT;
        }
        return record.scope == scope;
    }

    private Product toProduct(ProductRecord record) {
        Product product = new Product();
        product.setId(record.id);
        product.setDescription(localized(record.english, record.french));
        return product;
    }

    private static ProductDetails toDetails(ProductRecord record) {
        ProductDetails details = new ProductDetails();
        details.setProductId(record.id);
        details.setGroup(record.group);
        details.setScope(record.scope);
        details.setCarbonNeutral(record.carbonNeutral);
        details.setDocumentDeclaration(record.documents);
        if (record.infoEnglish != null || record.infoFrench != null) {
            ProductInfoText infoText = new ProductInfoText();
            infoText.setDescriptionEn(record.infoEnglish);
            infoText.setDescriptionFr(record.infoFrench);
            details.setProductInfoText(infoText);
        }
        for (OptionCode code : record.options) {
            details.getProductOptions().add(option(code));
        }
        for (OptionCode code : record.itemOptions) {
            details.getItemOptions().add(option(code));
        }
        for (SizeClassRecord sizeClass : record.sizeClasses) {
            details.getSizeClasses().add(sizeClass.code);
            for (PrepTypeCode prepType : sizeClass.prepTypes) {
                PrepTypeDetails prepTypeDetails = new PrepTypeDetails();
                prepTypeDetails.setCode(prepType);
                prepTypeDetails.setSizeClassCode(sizeClass.code);
                details.getPrepTypeDetails().add(prepTypeDetails);
            }
            for (LimitRecord limit : sizeClass.limits) {
                Limitations limitations = new Limitations();
                limitations.setSizeClassCode(sizeClass.code);
                limitations.setPrepTypeCode(limit.prepType);
                limitations.setMaxLength(limit.maxLength);
                limitations.setMaxWidth(limit.maxWidth);
                limitations.setMaxWeight(limit.maxWeight);
                limitations.setWeightUnitOfMeasure(record.unit);
                details.getLimitations().add(limitations);
            }
        }
        return details;
    }

    /** Every non-delivery instruction of the catalogue, described in the locale's language. */
    @Override
    public List<NonDelivInstructions> getAllNonDelivInstructions(Locale locale) {
        List<NonDelivInstructions> all = new ArrayList<NonDelivInstructions>();
        for (NonDelivRecord record : catalogue.getNonDelivInstructions()) {
            all.add(new NonDelivInstructions(record.code, LocaleUtil.isFrench(locale) ? record.french : record.english));
        }
        return all;
    }

    /** The instructions the product's scope takes; none for an unknown product. */
    @Override
    public List<NonDelivInstructions> getAllNonDelivInstructions(ProductId productId, Locale locale,
            CustomerLabelType customerLabelType) {
        List<NonDelivInstructions> found = new ArrayList<NonDelivInstructions>();
        ProductRecord product = productId == null ? null : find(productId);
        if (product != null) {
            for (NonDelivRecord record : catalogue.getNonDelivInstructions()) {
                if (record.scopes.contains(product.scope)) {
                    found.add(new NonDelivInstructions(record.code, LocaleUtil.isFrench(locale) ? record.french : record.english));
                }
            }
        }
        return found;
    }

    private static ProductOption option(OptionCode code) {
        ProductOption option = new ProductOption();
        option.setOptionCode(code);
        return option;
    }

    private String localized(String english, String french) {
        return LocaleUtil.isFrench(clientState.getLocale()) && french != null ? french : english;
    }
}
