package cpdt.domain.common;

import cpdt.domain.util.StringEnum;

public class OptionCode extends StringEnum implements Comparable<OptionCode> {

    private static final long serialVersionUID = 1L;

    public OptionCode(String id) {
        super(id);
    }

    /**
     * Returns the identifier for the given text, or <code>null</code> for <code>null</code>.
     */
    public static OptionCode getInstance(String id) {
        return id == null ? null : new OptionCode(id);
    }

    public int compareTo(OptionCode other) {
        return compareCode(other);
    }
}
