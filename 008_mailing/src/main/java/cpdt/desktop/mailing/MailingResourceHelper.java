/*
 * Builds one resource map that puts the mailing resource IDs over the shared desktop resource map.
 * It exposes static lookups for strings, icons, ints and characters, and each of them delegates to
 * that map.
 */
package cpdt.desktop.mailing;

import com.jgoodies.uif.application.ResourceMap;

import cpdt.desktop.util.ResourceHelper;

import javax.swing.Icon;

public class MailingResourceHelper {

    /**
     * Set once in the static block, so every lookup in this class reads the same map.
     */
    private static final ResourceMap RESOURCE_MAP;

    static {
    	ResourceMap parentMap = ResourceHelper.getResourceMap();
        RESOURCE_MAP = new ResourceMap(parentMap,MailingResourceIDs.class);
    }

    public static ResourceMap getResourceMap() {
        return RESOURCE_MAP;
    }

    public static String getString(String key, Object... args) {
        return RESOURCE_MAP.getString(key, args);
    }

    public static Icon getIcon(String key) {
        return RESOURCE_MAP.getIcon(key);
    }

    public static int getInt(String key) {
        return RESOURCE_MAP.getInt(key);
    }
    
    public static char getCharacter(String key) {
        return RESOURCE_MAP.getCharacter(key);
    }

}
