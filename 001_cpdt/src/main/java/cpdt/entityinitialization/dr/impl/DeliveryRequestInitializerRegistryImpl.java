/*
 * Looks up an initializer by the text of a product category, that is its toString(), in a map
 * copied at construction; a category with no entry throws IllegalArgumentException instead of
 * returning null.
 */
package cpdt.entityinitialization.dr.impl;

import cpdt.domain.common.ProductCategory;
import cpdt.entityinitialization.dr.DeliveryRequestInitializer;
import cpdt.entityinitialization.dr.DeliveryRequestInitializerRegistry;

import java.util.HashMap;
import java.util.Map;

/**
 * The initializers by the code of their product category, as the Spring context lists them.
 */
public class DeliveryRequestInitializerRegistryImpl implements DeliveryRequestInitializerRegistry {

    private final Map<String, DeliveryRequestInitializer> initializers;

    public DeliveryRequestInitializerRegistryImpl(Map<String, DeliveryRequestInitializer> initializers) {
        // A HashMap copy, so later changes to the caller's map leave the lookup as it is.
        this.initializers = new HashMap<>(initializers);
    }

    @Override
    public DeliveryRequestInitializer getInitializer(ProductCategory productCategory) {
        // Map keys must equal ProductCategory.toString(), the category code.
        DeliveryRequestInitializer initializer = initializers.get(productCategory.toString());
        if (initializer == null) {
            throw new IllegalArgumentException("No delivery request initializer for category " + productCategory);
        }
        return initializer;
    }
}
