/*
 * Holds manifest settings as a serializable bean: an address identifier and two print flags.
 */
package cpdt.domain.preference;

import java.io.Serializable;

/**
 * Manifest defaults: which address goes on the manifest and which copies are printed.
 */
public class ManifestPreference implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Null on a new instance, so no address is chosen until the setter is called.
     */
    private AddressIdentifier addressIdentifier;
    /**
     * Both flags start false and are independent; any combination of the two can be stored.
     */
    private boolean notPrintCustomerCopy;
    private boolean alwaysPrintDetailed;

    public AddressIdentifier getAddressIdentifier() {
        return addressIdentifier;
    }

    public void setAddressIdentifier(AddressIdentifier addressIdentifier) {
        this.addressIdentifier = addressIdentifier;
    }

    public boolean isNotPrintCustomerCopy() {
        return notPrintCustomerCopy;
    }

    public void setNotPrintCustomerCopy(boolean notPrintCustomerCopy) {
        this.notPrintCustomerCopy = notPrintCustomerCopy;
    }

    public boolean isAlwaysPrintDetailed() {
        return alwaysPrintDetailed;
    }

    public void setAlwaysPrintDetailed(boolean alwaysPrintDetailed) {
        this.alwaysPrintDetailed = alwaysPrintDetailed;
    }
}
