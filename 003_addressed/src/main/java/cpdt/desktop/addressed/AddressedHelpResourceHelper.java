/*
 * Builds the addressed-mail help resource map once, when the class loads. It uses the mailing help
 * map as its parent and AddressedHelpResourceIDs as its key class, and getResourceMap returns that
 * same instance on every call.
 */
package cpdt.desktop.addressed;

import com.jgoodies.uif.application.ResourceMap;

import cpdt.desktop.mailing.MailingHelpResourceHelper;

public class AddressedHelpResourceHelper {
    
    private static ResourceMap RESOURCE_MAP;
    static {
        ResourceMap parentMap = 
            MailingHelpResourceHelper.getResourceMap();
        RESOURCE_MAP = new ResourceMap(parentMap, AddressedHelpResourceIDs.class);
    }
    
    public static ResourceMap getResourceMap() {
        return RESOURCE_MAP;
    }

}
