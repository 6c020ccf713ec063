// Stand-in for the vendor's server: the delivery installations of unaddressed mail, from the coverage seed.
package cpdt.server.standin.ua;

import cpdt.client.ua.di.service.DeliveryInstallationService;
import cpdt.domain.ua.deliverygroup.DeliveryGroup;
import cpdt.domain.ua.di.DeliveryInstallation;

/**
 * The delivery installation a delivery group goes to, with the points of call of all its walks.
 */
public class StandInDeliveryInstallationService implements DeliveryInstallationService {

    private final UaCoverage coverage;

    public StandInDeliveryInstallationService(UaCoverage coverage) {
        this.coverage = coverage;
    }

    @Override
    public DeliveryInstallation get(DeliveryGroup deliveryGroup) {
        UaCoverage.Installation di = coverage.installation(deliveryGroup.getDeliveryInstallation());
        if (di == null) {
            throw new IllegalArgumentException("No delivery installation " + deliveryGroup.getDeliveryInstallation());
        }
        return UaCoverage.toDeliveryInstallation(di);
    }
}
