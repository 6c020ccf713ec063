package cpdt.domain.common;

/**
 * Unit a weight is given in.
 */
public enum WeightUnitOfMeasure {
    g, kg
}
