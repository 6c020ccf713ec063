/*
 * Declares one call that returns the default shipping product category.
 */
package cpdt.client.shipping.service;

import cpdt.domain.common.ProductCategory;

public interface ShippingModeService {

    ProductCategory getDefaultShippingCategory();
}
