/*
 * Builds one help resource map when the class loads, with the shared help map as its parent and
 * the Fooshi help ID class as its source, and hands it out through a static getter.
 */
package cpdt.desktop.fooshi;

import com.jgoodies.uif.application.ResourceMap;

import cpdt.desktop.HelpResourceHelper;

/**
 * Additional helper methods for loading Fooshi related help resources.
 */
public class FooshiHelpResourceHelper
{
    private static ResourceMap RESOURCE_MAP;

    static
    {
        final ResourceMap parentMap = HelpResourceHelper.getResourceMap();
        // Runs only once, so every caller of the getter shares this single instance.
        RESOURCE_MAP = new ResourceMap(parentMap,
                                       FooshiHelpResourceIDs.class);
    }

    public static ResourceMap getResourceMap()
    {
        return RESOURCE_MAP;
    }
}
