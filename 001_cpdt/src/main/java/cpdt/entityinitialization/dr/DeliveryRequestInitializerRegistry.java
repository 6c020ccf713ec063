package cpdt.entityinitialization.dr;

import cpdt.domain.common.ProductCategory;

/**
 * Gives the initializer of each product category.
 */
public interface DeliveryRequestInitializerRegistry {

    DeliveryRequestInitializer getInitializer(ProductCategory productCategory);
}
