/*
 * Builds, once at class load, a help resource map for AA keys layered on the general help map, and
 * hands it out.
 */
package cpdt.desktop.aa;

import com.jgoodies.uif.application.ResourceMap;

import cpdt.desktop.HelpResourceHelper;

public class AAHelpResourceHelper{
		
	private static ResourceMap RESOURCE_MAP;
		
	static{
		ResourceMap parentMap = HelpResourceHelper.getResourceMap();
		RESOURCE_MAP = new ResourceMap( parentMap, AAHelpResourceIDs.class);
	}

	
	public static ResourceMap getResourceMap(){
		return RESOURCE_MAP;
	}

}
