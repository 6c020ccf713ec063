/*
 * Builds a help resource map once, at class load, layering the mailing help IDs over the shared
 * desktop help map, and hands that single map to every caller.
 */
package cpdt.desktop.mailing;

import com.jgoodies.uif.application.ResourceMap;

import cpdt.desktop.HelpResourceHelper;

public class MailingHelpResourceHelper {
    private static ResourceMap RESOURCE_MAP;

    static {
    	ResourceMap parentMap = HelpResourceHelper.getResourceMap();
        RESOURCE_MAP = new ResourceMap(parentMap,MailingHelpResourceIDs.class);
    }

    public static ResourceMap getResourceMap() {
        return RESOURCE_MAP;
    }
}
