// Stand-in for the vendor's server: the third-party vendors a shipment may be billed to (seed data shipping-reference.xml).
package cpdt.server.standin.shipping;

import cpdt.domain.common.ThirdPartyVendor;
import cpdt.domain.common.ThirdPartyVendorService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.w3c.dom.Element;

/**
 * The third-party vendors of the seed data, in its order.
 */
public class StandInThirdPartyVendorService implements ThirdPartyVendorService {

    private final List<Element> vendors = ShippingReferenceData.read("thirdPartyVendor");

    @Override
    public Collection<ThirdPartyVendor> getThirdPartyVendors() {
        List<ThirdPartyVendor> result = new ArrayList<ThirdPartyVendor>();
        for (Element element : vendors) {
            ThirdPartyVendor vendor = new ThirdPartyVendor();
            vendor.setCode(element.getAttribute("code"));
            vendor.setName(element.getAttribute("name"));
            result.add(vendor);
        }
        return result;
    }
}
