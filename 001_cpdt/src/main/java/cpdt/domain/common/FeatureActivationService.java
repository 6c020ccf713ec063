package cpdt.domain.common;

import java.util.Collection;

/**
 * Names of the features switched on for a customer, a client installation or today's date.
 */
public interface FeatureActivationService {

    Collection<String> getActivatedFeatures(CustomerId customerId);

    Collection<String> getActivatedFeatures(String clientRegistrationId);

    Collection<String> getActivatedFeaturesBySysDate();
}
