package cpdt.domain.common;

/**
 * Whether an item is the customer's own packaging or prepaid.
 */
public enum ItemType {
    USER_SUPPLIED, CPC_PREPAID
}
