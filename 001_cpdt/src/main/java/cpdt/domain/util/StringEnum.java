package cpdt.domain.util;

import java.io.Serializable;

/**
 * Base of the values that are identified by a short text: codes (country, region, payment method,
 * ...) and identifiers (customer, job, delivery request, ...). Two values are equal when they are of
 * the same class and have the same text; {@link #toString()} gives the text.
 */
public abstract class StringEnum implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String code;

    protected StringEnum(String code) {
        this.code = code;
    }

    /**
     * Orders by text, a missing text first.
     */
    protected int compareCode(StringEnum other) {
        if (code == null) {
            return other.code == null ? 0 : -1;
        }
        return other.code == null ? 1 : code.compareTo(other.code);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || obj.getClass() != getClass()) {
            return false;
        }
        StringEnum other = (StringEnum) obj;
        return code == null ? other.code == null : code.equals(other.code);
    }

    @Override
    public int hashCode() {
        return code == null ? 0 : code.hashCode();
    }

    @Override
    public String toString() {
        return code;
    }
}
