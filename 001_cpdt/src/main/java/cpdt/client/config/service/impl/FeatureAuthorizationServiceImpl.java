/*
 * Decides whether a feature name is enabled by checking three activation sets in turn. It returns
 * true at the first set that contains the name.
 */
package cpdt.client.config.service.impl;

import cpdt.client.config.service.FeatureAuthorizationService;
import cpdt.client.state.ClientState;
import cpdt.domain.common.FeatureActivationService;

/**
 * A feature is allowed when the server's feature activation table switches it on today: for
 * everybody, for this client installation or for the active customer.
 */
public class FeatureAuthorizationServiceImpl implements FeatureAuthorizationService {

    private final FeatureActivationService featureActivationService;
    private final ClientState clientState;

    public FeatureAuthorizationServiceImpl(FeatureActivationService featureActivationService, ClientState clientState) {
        this.featureActivationService = featureActivationService;
        this.clientState = clientState;
    }

    @Override
    public boolean isAllowed(String feature) {
        // Checked first, and needs neither a registration id nor a customer.
        if (featureActivationService.getActivatedFeaturesBySysDate().contains(feature)) {
            return true;
        }
        String registrationId = clientState.getClientRegistrationId();
        // This check is skipped when the client state has no registration id.
        if (registrationId != null && featureActivationService.getActivatedFeatures(registrationId).contains(feature)) {
            return true;
        }
        // This check is skipped when there is no active customer. With neither a registration id
        // nor a customer, only the first set counts.
        return clientState.getActiveCustomer() != null
                && featureActivationService.getActivatedFeatures(clientState.getActiveCustomer()).contains(feature);
    }
}
