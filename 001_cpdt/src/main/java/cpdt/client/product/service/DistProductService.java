package cpdt.client.product.service;

import cpdt.domain.common.CountryCode;
import cpdt.domain.common.CustomerLabelType;

public interface DistProductService {

    /** The prepaid product of the SKU for the label type and destination country, or null. */
    PrepaidProduct getPrepaidProduct(String sku, CustomerLabelType labelType, CountryCode countryCode);
}
