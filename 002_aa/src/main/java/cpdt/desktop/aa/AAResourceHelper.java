/*
 * Builds, once at class load, the AA resource map layered on the addressed resource map, and
 * exposes static lookups of strings, icons, ints and characters that all read from that one map.
 */
package cpdt.desktop.aa;

import com.jgoodies.uif.application.ResourceMap;

import cpdt.desktop.addressed.AddressedResourceHelper;

import javax.swing.Icon;

public class AAResourceHelper{
	
	private static final ResourceMap RESOURCE_MAP;
	
	static{
		ResourceMap parentMap = AddressedResourceHelper.getResourceMap();
		RESOURCE_MAP = new ResourceMap( parentMap,  AAResourceIDs.class);
	}
	
	public static ResourceMap getResourceMap(){
		return RESOURCE_MAP;
	}

	/**
	 * The args go straight to the map along with the key and are not touched here.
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
