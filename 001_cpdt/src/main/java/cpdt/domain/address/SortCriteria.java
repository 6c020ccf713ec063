package cpdt.domain.address;

/**
 * Columns the address book list can be sorted by.
 */
public enum SortCriteria {

    Addr1,
    City,
    ClientID,
    Company,
    Country,
    Name,
    PostalZipCode,
    ProvState
}
