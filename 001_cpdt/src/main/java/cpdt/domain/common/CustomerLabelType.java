package cpdt.domain.common;

/**
 * Which label the customer prints on an item.
 */
public enum CustomerLabelType {
    NO_LABEL, ADDRESS_ONLY, FULL_LABEL_292
}
