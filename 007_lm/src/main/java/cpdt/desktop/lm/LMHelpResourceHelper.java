package cpdt.desktop.lm;

import com.jgoodies.uif.application.ResourceMap;

import cpdt.desktop.HelpResourceHelper;

/**
 * Helper wrapper for ResourceMap
 */
public class LMHelpResourceHelper {
	private static ResourceMap RESOURCE_MAP = null;

	// Make sure this is called first ...
	static {
		// Built once at class load, chained to the shared help map, before getResourceMap can
		// return it.
		ResourceMap parentMap = HelpResourceHelper.getResourceMap();
		RESOURCE_MAP = new ResourceMap(parentMap, LMHelpResourceIDs.class);
	}

	static public ResourceMap getResourceMap() {return RESOURCE_MAP;}
}
