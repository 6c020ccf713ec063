/*
 * Builds one help resource map when the class loads, layered over the general help map, and
 * returns that same instance to every caller.
 */
package cpdt.desktop.shipping;

import com.jgoodies.uif.application.ResourceMap;

import cpdt.desktop.fooshi.FooshiHelpResourceHelper;

public class ShippingHelpResourceHelper {
    private static ResourceMap RESOURCE_MAP;

    static {
        ResourceMap parentMap = FooshiHelpResourceHelper.getResourceMap();
        RESOURCE_MAP = new ResourceMap(parentMap, ShippingHelpResourceIDs.class);
    }

    public static ResourceMap getResourceMap() {
        return RESOURCE_MAP;
    }
}
