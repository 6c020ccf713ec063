package cpdt.domain.addressed.lettermail;

/**
 * Print state of a registered mail item.
 */
public enum RMItemStatus {

    NEW,
    PREPRINTED,
    PRINTED,
    VOIDED
}
