/*
 * Gives access to catalogue products by id or by category, optionally narrowed by destination
 * country and contract, along with their details and option details. It also offers four checks
 * that tell whether a set of product families is valid in mode 2 or mode 3, for international or
 * US products.
 */
package cpdt.client.product.service;

import cpdt.domain.common.ContractId;
import cpdt.domain.common.CountryCode;
import cpdt.domain.common.OptionCode;
import cpdt.domain.common.ProductCategory;
import cpdt.domain.common.ProductId;
import cpdt.domain.product.OptionDetails;
import cpdt.domain.product.Product;
import cpdt.domain.product.ProductDetails;
import cpdt.domain.product.ProductFamily;
import java.util.Collection;
import java.util.Set;

/**
 * The product catalogue: services, their details and options.
 */
public interface ProductService {

    Product getProduct(ProductId id);

    Collection<Product> getProducts(ProductCategory category);

    /**
     * The getProducts overloads narrow the same category lookup by contract, by destination
     * country, or by both.
     */
    Collection<Product> getProducts(ProductCategory category, ContractId contractId);

    Collection<Product> getProducts(ProductCategory category, CountryCode countryCode);

    Collection<Product> getProducts(ProductCategory category, CountryCode countryCode, ContractId contractId);

    Collection<Product> getReturnProducts(ProductCategory category);

    ProductDetails getProductDetails(ProductId id);

    ProductDetails getProductDetails(ProductId id, CountryCode countryCode);

    OptionDetails getOptionDetails(ProductCategory category, OptionCode optionCode);

    boolean isIntlProductValidForMode2(Set<ProductFamily> families);

    boolean isIntlProductValidForMode3(Set<ProductFamily> families);

    boolean isUSProductValidForMode2(Set<ProductFamily> families);

    boolean isUSProductValidForMode3(Set<ProductFamily> families);
}
