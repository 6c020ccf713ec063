package cpdt.util;

public final class ComparisonUtil {

    private ComparisonUtil() {
    }

    /**
     * Null-safe equality: two <code>null</code>s are equal.
     */
    public static boolean equal(Object o1, Object o2) {
        return o1 == null ? o2 == null : o1.equals(o2);
    }
}
