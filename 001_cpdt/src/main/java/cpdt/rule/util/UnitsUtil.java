package cpdt.rule.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Conversions between the metric units the domain stores (grams, centimetres, kilograms) and
 * the units shown to the user. Each result is rounded half up to the given scale.
 */
public final class UnitsUtil {

    private static final BigDecimal GRAMS_PER_KG = new BigDecimal("1000");

    /** One avoirdupois pound in grams. */
    private static final BigDecimal GRAMS_PER_LB = new BigDecimal("453.59237");

    /** One pound in kilograms. */
    private static final BigDecimal KG_PER_LB = new BigDecimal("0.45359237");

    private static final BigDecimal CM_PER_IN = new BigDecimal("2.54");

    private static final int WORK_SCALE = 10;

    private UnitsUtil() {
    }

    public static BigDecimal gTokg(BigDecimal grams, int scale) {
        return divide(grams, GRAMS_PER_KG, scale, RoundingMode.HALF_UP);
    }

    public static BigDecimal kgTog(BigDecimal kilograms, int scale) {
        return multiply(kilograms, GRAMS_PER_KG, scale, RoundingMode.HALF_UP);
    }

    public static BigDecimal kgToLb(BigDecimal kilograms, int scale) {
        return divide(kilograms, KG_PER_LB, scale, RoundingMode.HALF_UP);
    }

    public static BigDecimal lbTog(BigDecimal pounds, int scale) {
        return multiply(pounds, GRAMS_PER_LB, scale, RoundingMode.HALF_UP);
    }

    public static BigDecimal grToLb(BigDecimal grams, int scale) {
        return grToLb(grams, scale, false);
    }

    /**
     * Grams to pounds; with roundDown the result is truncated to the scale (used where a limit is
     * shown, so that the pound value never exceeds the metric one).
     */
    public static BigDecimal grToLb(BigDecimal grams, int scale, boolean roundDown) {
        return divide(grams, GRAMS_PER_LB, scale, roundDown ? RoundingMode.DOWN : RoundingMode.HALF_UP);
    }

    public static BigDecimal cmToIn(BigDecimal centimetres, int scale) {
        return cmToIn(centimetres, scale, false);
    }

    /**
     * Centimetres to inches; with roundDown the result is truncated to the scale (used where a
     * limit is shown, so that the inch value never exceeds the metric one).
     */
    public static BigDecimal cmToIn(BigDecimal centimetres, int scale, boolean roundDown) {
        return divide(centimetres, CM_PER_IN, scale, roundDown ? RoundingMode.DOWN : RoundingMode.HALF_UP);
    }

    public static BigDecimal inTocm(BigDecimal inches, int scale) {
        return multiply(inches, CM_PER_IN, scale, RoundingMode.HALF_UP);
    }

    private static BigDecimal divide(BigDecimal value, BigDecimal divisor, int scale, RoundingMode mode) {
        if (value == null) {
            return null;
        }
        return value.divide(divisor, Math.max(scale, 0) + WORK_SCALE, RoundingMode.HALF_UP).setScale(scale, mode);
    }

    private static BigDecimal multiply(BigDecimal value, BigDecimal factor, int scale, RoundingMode mode) {
        if (value == null) {
            return null;
        }
        return value.multiply(factor).setScale(scale, mode);
    }
}
