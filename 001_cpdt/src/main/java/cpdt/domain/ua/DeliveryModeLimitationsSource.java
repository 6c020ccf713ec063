package cpdt.domain.ua;

import cpdt.domain.common.DeliveryModeCode;
import cpdt.domain.common.SizeClassCode;

import java.math.BigDecimal;

/**
 * Limits of the delivery modes of unaddressed mail.
 */
public interface DeliveryModeLimitationsSource {

    /** Whether a piece of the size class and weight (in g) may go by the delivery mode. */
    boolean isValid(DeliveryModeCode deliveryMode, SizeClassCode sizeClass, BigDecimal weight);
}
