// Stand-in for the vendor's server: the limits of the delivery modes of unaddressed mail, from the coverage seed.
package cpdt.server.standin.ua;

import cpdt.domain.common.DeliveryModeCode;
import cpdt.domain.common.SizeClassCode;
import cpdt.domain.ua.DeliveryModeLimitationsSource;

import java.math.BigDecimal;

/**
 * A delivery mode with a limit in the seed takes only its size classes up to its weight.
 */
public class StandInDeliveryModeLimitationsSource implements DeliveryModeLimitationsSource {

    private final UaCoverage coverage;

    public StandInDeliveryModeLimitationsSource(UaCoverage coverage) {
        this.coverage = coverage;
    }

    @Override
    public boolean isValid(DeliveryModeCode deliveryMode, SizeClassCode sizeClass, BigDecimal weight) {
        return coverage.isModeValid(deliveryMode, sizeClass, weight);
    }
}
