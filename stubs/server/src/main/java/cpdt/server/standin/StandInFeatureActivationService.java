// Stand-in for the vendor's server: its feature activation table (bean featureActivationService).
package cpdt.server.standin;

import cpdt.domain.common.CustomerId;
import cpdt.domain.common.FeatureActivationService;

import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The features of the seed data that are switched on today: those for everybody, those for a
 * customer and those for a client installation.
 */
public class StandInFeatureActivationService implements FeatureActivationService {

    private final ServerStore store;

    public StandInFeatureActivationService(ServerStore store) {
        this.store = store;
    }

    @Override
    public Collection<String> getActivatedFeatures(CustomerId customerId) {
        Set<String> names = new LinkedHashSet<String>();
        Date today = ServerStore.today();
        synchronized (store) {
            for (ServerStore.FeatureRow row : store.getFeatures()) {
                if (row.customer != null && row.customer.equals(customerId) && isActive(row, today)) {
                    names.add(row.name);
                }
            }
        }
        return names;
    }

    @Override
    public Collection<String> getActivatedFeatures(String clientRegistrationId) {
        Set<String> names = new LinkedHashSet<String>();
        Date today = ServerStore.today();
        synchronized (store) {
            for (ServerStore.FeatureRow row : store.getFeatures()) {
                if (row.registration != null && row.registration.equals(clientRegistrationId) && isActive(row, today)) {
                    names.add(row.name);
                }
            }
        }
        return names;
    }

    @Override
    public Collection<String> getActivatedFeaturesBySysDate() {
        Set<String> names = new LinkedHashSet<String>();
        Date today = ServerStore.today();
        synchronized (store) {
            for (ServerStore.FeatureRow row : store.getFeatures()) {
                if (row.customer == null && row.registration == null && isActive(row, today)) {
                    names.add(row.name);
                }
            }
        }
        return names;
    }

    private static boolean isActive(ServerStore.FeatureRow row, Date today) {
        return (row.from == null || !today.before(row.from)) && (row.to == null || !today.after(row.to));
    }
}
