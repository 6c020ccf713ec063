package cpdt.domain.common;

/**
 * Demand of a delivery area: all, high demand or standard demand.
 */
public enum DemandTypeCode {
    ALL, HD, SD
}
