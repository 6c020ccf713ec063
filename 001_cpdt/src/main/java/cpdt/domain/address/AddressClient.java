/*
 * Holds one address book entry as a mutable bean: each contact and location field is stored
 * exactly as given through its setter and read back unchanged, with no checks, so any field may be
 * null. The id alone tells isNew whether the entry has been stored, and the messages list carries
 * Message objects attached to the entry. The class defines no equals or hashCode, so two entries
 * with the same id are still different objects to collections.
 */
package cpdt.domain.address;

import cpdt.domain.common.CountryCode;
import cpdt.domain.common.Message;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An entry of the address book. An entry that has not been saved yet has no id.
 */
public class AddressClient implements Serializable {

    /**
     * Explicit serial version, so serialized entries stay readable after compatible field changes;
     * changing the value makes streams written with the old value unreadable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Null until the entry is stored; isNew reads only this field, so clearing it with setId(null)
     * marks the entry unsaved again.
     */
    private AddressClientId id;
    private String customerClientId;
    private String contactName;
    private String companyName;
    private String address1;
    private String address2;
    private String city;
    private String provState;
    private String postalZipCode;
    private CountryCode countryCode;
    private String additionalInfo;
    private String contactNumber;
    private String primaryEmailAddress;
    private String secondaryEmailAddress;
    private String receiverVatNumber;
    /**
     * Starts as an empty list so a fresh entry reports no messages rather than null; setMessages
     * can still replace it with null.
     */
    private List<Message> messages = new ArrayList<Message>();

    public AddressClientId getId() {
        return id;
    }

    public void setId(AddressClientId id) {
        this.id = id;
    }

    public String getCustomerClientId() {
        return customerClientId;
    }

    public void setCustomerClientId(String customerClientId) {
        this.customerClientId = customerClientId;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getAddress1() {
        return address1;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public String getAddress2() {
        return address2;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getProvState() {
        return provState;
    }

    public void setProvState(String provState) {
        this.provState = provState;
    }

    public String getPostalZipCode() {
        return postalZipCode;
    }

    public void setPostalZipCode(String postalZipCode) {
        this.postalZipCode = postalZipCode;
    }

    public CountryCode getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(CountryCode countryCode) {
        this.countryCode = countryCode;
    }

    public String getAdditionalInfo() {
        return additionalInfo;
    }

    public void setAdditionalInfo(String additionalInfo) {
        this.additionalInfo = additionalInfo;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public String getPrimaryEmailAddress() {
        return primaryEmailAddress;
    }

    public void setPrimaryEmailAddress(String primaryEmailAddress) {
        this.primaryEmailAddress = primaryEmailAddress;
    }

    public String getSecondaryEmailAddress() {
        return secondaryEmailAddress;
    }

    public void setSecondaryEmailAddress(String secondaryEmailAddress) {
        this.secondaryEmailAddress = secondaryEmailAddress;
    }

    public String getReceiverVatNumber() {
        return receiverVatNumber;
    }

    public void setReceiverVatNumber(String receiverVatNumber) {
        this.receiverVatNumber = receiverVatNumber;
    }

    /**
     * Returns the entry's own list, not a copy, so adding to the result adds to the entry.
     */
    public List<Message> getMessages() {
        return messages;
    }

    /**
     * Keeps the given list itself; later changes made through the caller's reference show up in
     * the entry.
     */
    public void setMessages(List<Message> messages) {
        this.messages = messages;
    }

    /** True while the entry has not been saved (it gets its id when it is stored). */
    public boolean isNew() {
        return id == null;
    }
}
