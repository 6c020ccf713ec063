/*
 * Creates one resource map when the class loads, with the general resource map as its parent and
 * the Fooshi resource ID class as its source. It then offers that map and a shortcut for reading
 * single strings from it.
 */
package cpdt.desktop.fooshi;

import com.jgoodies.uif.application.ResourceMap;

import cpdt.desktop.util.ResourceHelper;

/**
 * Additional helper methods for loading Fooshi related resources.
 */
public class FooshiResourceHelper
{
    private static final ResourceMap RESOURCE_MAP;

    static
    {
        final ResourceMap parentMap = ResourceHelper.getResourceMap();
        RESOURCE_MAP = new ResourceMap(parentMap,
                                       FooshiResourceIDs.class);
    }

    public static ResourceMap getResourceMap()
    {
        return RESOURCE_MAP;
    }

    public static String getString(String aResourceID)
    {
        // Passes an empty argument array, so the string is looked up with no format arguments.
        return getResourceMap().getString(aResourceID, new Object[0]);
    }
}
