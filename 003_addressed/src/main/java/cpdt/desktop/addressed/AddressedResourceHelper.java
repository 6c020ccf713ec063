/*
 * Gives static shortcuts to the addressed-mail resource map, built once at class load with the
 * mailing resource map as parent and AddressedResourceIDs as key class. Each getter only forwards
 * its key to that map.
 */
package cpdt.desktop.addressed;

import com.jgoodies.uif.application.ResourceMap;

import cpdt.desktop.mailing.MailingResourceHelper;

import javax.swing.Icon;

public class AddressedResourceHelper {

private static final ResourceMap RESOURCE_MAP;
    
    static {
        ResourceMap parentMap = MailingResourceHelper.getResourceMap();
        RESOURCE_MAP = new ResourceMap(parentMap, AddressedResourceIDs.class);
    }
    
    public static ResourceMap getResourceMap() {
        return RESOURCE_MAP;
    }
    
    /**
     * The args go straight to the map's getString along with the key.
     */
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
