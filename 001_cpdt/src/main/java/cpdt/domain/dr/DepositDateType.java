package cpdt.domain.dr;

/**
 * Meaning of the date of a deposit specification.
 */
public enum DepositDateType {
    DELIVERY_DEPOSIT_DATE,
    DELIVERY_START_DATE
}
