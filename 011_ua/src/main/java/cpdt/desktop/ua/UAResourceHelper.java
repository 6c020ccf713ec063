/*
 * Gives the UA module static access to one ResourceMap for plain and formatted strings, icons,
 * ints and characters. The map is built once in the static initializer, with the addressed
 * module's map as parent and UAResourceIDs as key class. Each getter passes its key straight to
 * that map.
 */
package cpdt.desktop.ua;

import com.jgoodies.uif.application.ResourceMap;

import cpdt.desktop.addressed.AddressedResourceHelper;

import javax.swing.Icon;

public class UAResourceHelper {
    
    // Field Definitions ======================================================

    private static final ResourceMap RESOURCE_MAP;
    
    // Static =================================================================
    
    static {
        // The addressed map is fetched during class initialisation, so it becomes the parent as
        // soon as any method here is first used.
        ResourceMap parentMap = AddressedResourceHelper.getResourceMap();
        RESOURCE_MAP = new ResourceMap(parentMap, UAResourceIDs.class);
    }
    
    // Public =================================================================
    
    public static ResourceMap getResourceMap() {
        return RESOURCE_MAP;
    }
    
    public static String getString(final String key) {
        return RESOURCE_MAP.getString(key);
    }

    /**
     * Java picks the one-argument overload when no args are given, so only calls with arguments
     * reach the map's formatting getString.
     */
    public static String getString(final String key, final Object... args) {
        return RESOURCE_MAP.getString(key, args);
    }

    public static Icon getIcon(final String key) {
        return RESOURCE_MAP.getIcon(key);
    }

    public static int getInt(final String key) {
        return RESOURCE_MAP.getInt(key);
    }
    
    public static char getCharacter(final String key) {
        return RESOURCE_MAP.getCharacter(key);
    }

}
