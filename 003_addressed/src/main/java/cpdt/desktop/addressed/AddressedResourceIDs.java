package cpdt.desktop.addressed;

import cpdt.desktop.mailing.MailingResourceIDs;

/**
 * <p>Defines the resource identifiers use to look up resources
 * from resource maps.</p>
 */
public class AddressedResourceIDs extends MailingResourceIDs{

    
    /**
     * Do not instantiate
     */
    protected AddressedResourceIDs() {
        // Subclasses are allowed, but any constructor chain that reaches here throws.
        throw new IllegalArgumentException("Don't instantiate");
    }


}
