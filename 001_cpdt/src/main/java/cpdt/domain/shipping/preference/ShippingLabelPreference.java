package cpdt.domain.shipping.preference;

import cpdt.domain.preference.AddressIdentifier;
import java.io.Serializable;

/**
 * What a shipping label shows: the sender address (the customer's or the site's, the From of a new
 * shipment) and whether packaging instructions, the postage rate and the insured value are printed.
 */
public class ShippingLabelPreference implements Serializable {

    private static final long serialVersionUID = 1L;

    private AddressIdentifier addressIdentifier;
    private boolean printPackagingInstructionsOnlabel;
    private boolean printPostageRateOnlabel;
    private boolean printInsuredValueOnlabel;

    public AddressIdentifier getAddressIdentifier() {
        return addressIdentifier;
    }

    public void setAddressIdentifier(AddressIdentifier addressIdentifier) {
        this.addressIdentifier = addressIdentifier;
    }

    public boolean isPrintPackagingInstructionsOnlabel() {
        return printPackagingInstructionsOnlabel;
    }

    public void setPrintPackagingInstructionsOnlabel(boolean printPackagingInstructionsOnlabel) {
        this.printPackagingInstructionsOnlabel = printPackagingInstructionsOnlabel;
    }

    public boolean isPrintPostageRateOnlabel() {
        return printPostageRateOnlabel;
    }

    public void setPrintPostageRateOnlabel(boolean printPostageRateOnlabel) {
        this.printPostageRateOnlabel = printPostageRateOnlabel;
    }

    public boolean isPrintInsuredValueOnlabel() {
        return printInsuredValueOnlabel;
    }

    public void setPrintInsuredValueOnlabel(boolean printInsuredValueOnlabel) {
        this.printInsuredValueOnlabel = printInsuredValueOnlabel;
    }
}
