package cpdt.domain.common;

import java.io.Serializable;

public class OptionCode implements Serializable, Comparable<OptionCode> {

    private static final long serialVersionUID = 1L;

    private final String id;

    public OptionCode(String id) {
        this.id = id;
    }

    /**
     * Returns the identifier for the given text, or <code>null</code> for <code>null</code>.
     */
    public static OptionCode getInstance(String id) {
        return id == null ? null : new OptionCode(id);
    }

    public int compareTo(OptionCode other) {
        if (id == null) {
            return other.id == null ? 0 : -1;
        }
        return other.id == null ? 1 : id.compareTo(other.id);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || obj.getClass() != getClass()) {
            return false;
        }
        OptionCode other = (OptionCode) obj;
        return id == null ? other.id == null : id.equals(other.id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }

    @Override
    public String toString() {
        return id;
    }
}
