package cpdt.client.address;

/**
 * Chooses and keeps the location of the address book (local database, customer database or server).
 */
public interface AddressBookSelector {

    /** The chosen location, or null while none has been chosen. */
    AddressBookLocation getAddressBookLocation();

    boolean localAddressBookExists();

    AddressBookLocationInfo getAddressBookConnectionInfo();

    void setAddressBookConnectionInfo(AddressBookLocationInfo info);

    /** Moves the addresses to the new location and makes it the chosen one. */
    void changeAddressBookLocation(AddressBookLocationInfo info);

    ConnectionTestResult checkAddressBookConnectionInfo(AddressBookLocationInfo info);

    boolean isAddressBookWritable();
}
