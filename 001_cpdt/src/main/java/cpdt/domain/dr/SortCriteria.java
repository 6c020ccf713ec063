package cpdt.domain.dr;

/**
 * Columns a delivery request list can be sorted on.
 */
public enum SortCriteria {
    Status,
    Category,
    MailingDate,
    CustomerRef,
    ContractID,
    PaidByCustomerID,
    ReceivingLocation,
    PONumber,
    MoBoCustomerID,
    ReconcileJobName,
    ReconcileDate,
    DSCustomerRef2,
    DestName,
    OrderID,
    PIN
}
