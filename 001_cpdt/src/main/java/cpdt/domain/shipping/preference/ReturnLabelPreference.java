/*
 * Keeps the return label settings as a serializable mutable bean. Nothing links the fields to one
 * another, so a return service, addresses and e-mails can be stored while printReturnLabel is
 * false.
 */
package cpdt.domain.shipping.preference;

import cpdt.domain.common.MailingAddress;
import cpdt.domain.common.ProductId;
import cpdt.domain.preference.AddressIdentifier;
import java.io.Serializable;

/**
 * Whether and how a return label is printed with a shipment.
 */
public class ReturnLabelPreference implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * printReturnLabel is a primitive flag, so a new preference starts with it false.
     */
    private boolean printReturnLabel;
    private ProductId returnService;
    /**
     * addressIdentifier and returnAddress are both stored; this class does not choose which one
     * applies.
     */
    private AddressIdentifier addressIdentifier;
    /**
     * returnAddress starts as an empty MailingAddress rather than null, so getReturnAddress
     * returns an object until setReturnAddress is given null.
     */
    private MailingAddress returnAddress = new MailingAddress();
    private String email1;
    private String email2;

    public ReturnLabelPreference() {
    }

    public boolean isPrintReturnLabel() {
        return printReturnLabel;
    }

    public void setPrintReturnLabel(boolean printReturnLabel) {
        this.printReturnLabel = printReturnLabel;
    }

    public ProductId getReturnService() {
        return returnService;
    }

    public void setReturnService(ProductId returnService) {
        this.returnService = returnService;
    }

    public AddressIdentifier getAddressIdentifier() {
        return addressIdentifier;
    }

    public void setAddressIdentifier(AddressIdentifier addressIdentifier) {
        this.addressIdentifier = addressIdentifier;
    }

    public MailingAddress getReturnAddress() {
        return returnAddress;
    }

    public void setReturnAddress(MailingAddress returnAddress) {
        this.returnAddress = returnAddress;
    }

    public String getEmail1() {
        return email1;
    }

    public void setEmail1(String email1) {
        this.email1 = email1;
    }

    public String getEmail2() {
        return email2;
    }

    public void setEmail2(String email2) {
        this.email2 = email2;
    }
}
