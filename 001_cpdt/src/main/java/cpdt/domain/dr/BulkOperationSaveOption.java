package cpdt.domain.dr;

/**
 * What a bulk operation does with the delivery requests it creates.
 */
public enum BulkOperationSaveOption {
    SAVE,
    SAVE_AND_PRINT
}
