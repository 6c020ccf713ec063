package cpdt.domain.dr;

/**
 * Order in which the delivery requests of a bulk operation are printed.
 */
public enum BulkOperationPrintOrder {
    ORIGINAL_ORDER,
    CLIENT_ID,
    NAME,
    COUNTRY,
    POSTAL_ZIP_CODE,
    CUSTOMER_REFERENCE_1
}
