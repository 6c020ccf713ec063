/*
 * Builds one lettermail ResourceMap when the class loads, with the addressed map as its parent and
 * LMResourceIDs as its ID class. Every static getter then delegates its key to that map.
 */
package cpdt.desktop.lm;

import com.jgoodies.uif.application.ResourceMap;

import cpdt.desktop.addressed.AddressedResourceHelper;

import javax.swing.Icon;

/**
 * Helper wrapper for ResourceMap
 */
public class LMResourceHelper {
	private final static ResourceMap RESOURCE_MAP;

	static { // Make sure this is called first ...
		// The parent map is fetched first because the child map is built on top of it.
		ResourceMap parentMap = AddressedResourceHelper.getResourceMap();
		RESOURCE_MAP = new ResourceMap(parentMap, LMResourceIDs.class);
	}

	static public ResourceMap getResourceMap() {return RESOURCE_MAP;}

	static public String getString(String key, Object... args) {
		return RESOURCE_MAP.getString(key, args);
	}

	static public Icon getIcon(String key) {return RESOURCE_MAP.getIcon(key);}
	static public int getInt(String key) {return RESOURCE_MAP.getInt(key);}
	static public char getCharacter(String key) {return RESOURCE_MAP.getCharacter(key);}
}
