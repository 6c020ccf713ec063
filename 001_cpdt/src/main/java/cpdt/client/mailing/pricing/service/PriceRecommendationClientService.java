/*
 * Fetches the price recommendation for a delivery request and applies it to that request, by id.
 */
package cpdt.client.mailing.pricing.service;

import cpdt.domain.common.DeliveryRequestId;
import cpdt.domain.pricing.PriceRecommendation;

public interface PriceRecommendationClientService {

    PriceRecommendation getRecommendation(DeliveryRequestId drId);

    void applyRecommendation(DeliveryRequestId drId);
}
