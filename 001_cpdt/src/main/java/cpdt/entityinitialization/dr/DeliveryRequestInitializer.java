package cpdt.entityinitialization.dr;

import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.preference.PreferenceSet;

/**
 * Fills a delivery request of one product category from the customer's preferences.
 */
public interface DeliveryRequestInitializer {

    /**
     * Copies the defaults of the preferences into a new delivery request.
     */
    void applyPreferences(DeliveryRequest deliveryRequest, PreferenceSet preferences);

    /**
     * Copies the output and printing preferences into a delivery request before it is saved,
     * transmitted or printed.
     */
    void applyOutputPreferences(DeliveryRequest deliveryRequest, PreferenceSet preferences);
}
