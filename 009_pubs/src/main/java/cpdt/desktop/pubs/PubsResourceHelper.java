package cpdt.desktop.pubs;

import com.jgoodies.uif.application.ResourceMap;

import cpdt.desktop.addressed.AddressedResourceHelper;

import javax.swing.Icon;

public class PubsResourceHelper
{
    /**
     * Built once when the class loads. Every static getter below reads this one shared map.
     */
    private static final ResourceMap RESOURCE_MAP;
    
    static
    {
        // The addressed map is the parent, so keys not found in the pubs resources are looked up
        // there.
        ResourceMap parentMap = AddressedResourceHelper.getResourceMap();
        RESOURCE_MAP = new ResourceMap(parentMap, PubsResourceIDs.class);
    }

    /**
     * @return ResourceMap
     */
    public static ResourceMap getResourceMap()
    {
        return RESOURCE_MAP;
    }

    /**
     * Gets the string for a key from the ResourceMap, passing the optional
     * formatting parameters along.
     *  
     * @param key ID of the string to find
     * @param params Optional formatting parameters for the returned string
     *
     * @return String
     */
    public static String getString(String key, Object... params)
    {
        // The params are handed to the map unchanged along with the key.
        return RESOURCE_MAP.getString(key, params);
    }
    
    /**
     * @param key
     * @return Icon
     */
    public static Icon getIcon(String key)
    {
        return RESOURCE_MAP.getIcon(key);
    }
    
    /**
     * @param key
     * @return int
     */
    public static int getInt(String key)
    {
        return RESOURCE_MAP.getInt(key);
    }
    
    /**
     * @param key
     * @return char
     */
    public static char getCharacter(String key)
    {
        return RESOURCE_MAP.getCharacter(key);
    }
}
