/*
 * Wraps a ContactInfo for the site. It is created empty with the object, so the getter returns
 * non-null until a setter passes null.
 */
package cpdt.domain.preference;

import java.io.Serializable;

/**
 * The address of the site the program runs at.
 */
public class SiteAddressPreference implements Serializable {

    private static final long serialVersionUID = 1L;

    private ContactInfo siteContactInfo = new ContactInfo();

    public ContactInfo getSiteContactInfo() {
        return siteContactInfo;
    }

    public void setSiteContactInfo(ContactInfo siteContactInfo) {
        this.siteContactInfo = siteContactInfo;
    }
}
