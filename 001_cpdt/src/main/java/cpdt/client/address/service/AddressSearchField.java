package cpdt.client.address.service;

/**
 * The address fields an advanced address search can query.
 */
public enum AddressSearchField {
    clientId, companyName, contactName, addressLineOne, addressLineTwo, addtionalAddress, city, province, postalCode, country
}
