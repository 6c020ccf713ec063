package cpdt.domain.recon;

/**
 * Status of an induction set (the items handed over together at end of day).
 */
public enum InductionStatus {
    PRINTABLE,
    REJECTED,
    ERP_REJECTED
}
