package cpdt.domain.dr.util;

/**
 * Where a quick search looks.
 */
public enum SearchField {
    clientId,
    name,
    company,
    allAddress,
    orderId
}
