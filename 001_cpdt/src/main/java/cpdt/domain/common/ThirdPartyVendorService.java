/*
 * Supplies the third party vendors as a collection, no order promised.
 */
package cpdt.domain.common;

import java.util.Collection;

public interface ThirdPartyVendorService {

    Collection<ThirdPartyVendor> getThirdPartyVendors();
}
