package cpdt.client.config.service;

/**
 * Tells whether a feature is enabled for this client (bean featureAuthorizationService).
 */
public interface FeatureAuthorizationService {

    boolean isAllowed(String feature);
}
