package cpdt.domain.recon;

/**
 * Which items of an induction set are reconciled.
 */
public enum ReconFilterType {
    NONE,
    EXCLUDE_ITEM,
    INCLUDE_ONLY_PRODUCT
}
