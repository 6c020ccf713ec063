package cpdt.client.address;

/**
 * Where the address book is kept: in the local database, in a database of the customer, or on the server.
 */
public enum AddressBookLocation {
    LOCAL, REMOTE, SERVER_HOSTED
}
