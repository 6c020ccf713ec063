/*
 * Builds one Pubs help resource map when the class first loads, from the general help map and the
 * Pubs help ID class, and returns that same map on every call.
 */
package cpdt.desktop.pubs;

import com.jgoodies.uif.application.ResourceMap;

import cpdt.desktop.HelpResourceHelper;

public class PubsHelpResourceHelper
{
    private static ResourceMap RESOURCE_MAP;
    
    static
    {
        ResourceMap parentMap = HelpResourceHelper.getResourceMap();
        RESOURCE_MAP = new ResourceMap(parentMap, PubsHelpResourceIDs.class);
    }

    /**
     * @return ResourceMap
     */
    public static ResourceMap getResourceMap()
    {
        return RESOURCE_MAP;
    }
}
