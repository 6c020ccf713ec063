/*
 * Holds the unaddressed module's help ResourceMap. It is built once when the class initialises,
 * with the general help map from HelpResourceHelper as parent and UAHelpResourceIDs as key class.
 * getResourceMap returns that single instance.
 */
package cpdt.desktop.ua;

import com.jgoodies.uif.application.ResourceMap;

import cpdt.desktop.HelpResourceHelper;

public class UAHelpResourceHelper {
    
    // Field Definitions ======================================================

    private static ResourceMap RESOURCE_MAP;
    
    // Static =================================================================
    
    static {
        ResourceMap parentMap = HelpResourceHelper.getResourceMap();
        RESOURCE_MAP = new ResourceMap(parentMap, UAHelpResourceIDs.class);
    }
    
    // Public =================================================================
    
    public static ResourceMap getResourceMap() {
        return RESOURCE_MAP;
    }

}
