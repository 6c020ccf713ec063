package cpdt.domain.common;

/**
 * Kinds of points of call that unaddressed mail is delivered to.
 */
public enum DwellingTypeCode {
    APARTMENTS, BUSINESSES, FARMS, HOUSES
}
