package cpdt.domain.common;

import cpdt.domain.util.StringEnum;

/**
 * Province or state code.
 */
public class RegionCode extends StringEnum implements Comparable<RegionCode> {

    private static final long serialVersionUID = 1L;

    public RegionCode(String code) {
        super(code);
    }

    /**
     * Returns the code for the given text, or <code>null</code> for <code>null</code>.
     */
    public static RegionCode getInstance(String code) {
        return code == null ? null : new RegionCode(code);
    }

    public int compareTo(RegionCode other) {
        String s1 = toString();
        String s2 = other.toString();
        if (s1 == null) {
            return s2 == null ? 0 : -1;
        }
        return s2 == null ? 1 : s1.compareTo(s2);
    }
}
