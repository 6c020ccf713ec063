package cpdt.domain.common;

import java.io.Serializable;

public class PostalCode implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String id;

    public PostalCode(String id) {
        this.id = id;
    }

    /**
     * A six character Canadian postal code with a space after its third character
     * (<code>K1A0B1</code> gives <code>K1A 0B1</code>); any other text unchanged.
     */
    public String toFormattedString() {
        if (id == null) {
            return null;
        }
        String compact = id.replaceAll("\\s", "").toUpperCase();
        return compact.length() == 6 ? compact.substring(0, 3) + " " + compact.substring(3) : id;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || obj.getClass() != getClass()) {
            return false;
        }
        PostalCode other = (PostalCode) obj;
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
