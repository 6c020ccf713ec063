package cpdt.domain.util;

/**
 * System of measure for dimensions and weights.
 */
public enum Units {
    METRIC, IMPERIAL
}
