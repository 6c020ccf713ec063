package cpdt.domain.util;

import cpdt.domain.common.CustomerId;
import cpdt.domain.common.MailingAddress;
import cpdt.domain.preference.PreferenceSet;

/**
 * Where items are picked up from for a mailed-by customer.
 */
public interface PickupUtilService {

    MailingAddress getPickupAddress(PreferenceSet preferences, CustomerId mailedBy);

    String getPickupPostalCode(PreferenceSet preferences, CustomerId mailedBy);
}
