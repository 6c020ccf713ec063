package cpdt.domain.ua.deliverygroup;

/**
 * Columns the delivery group list can be sorted by.
 */
public enum SortCriteria {

    DepositDate,
    Pieces,
    PostalCode,
    Reference1,
    Reference2
}
