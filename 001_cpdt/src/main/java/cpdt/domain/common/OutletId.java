package cpdt.domain.common;

import java.io.Serializable;

public class OutletId implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String id;

    public OutletId(String id) {
        this.id = id;
    }

    /**
     * Returns the identifier for the given text, or <code>null</code> for <code>null</code>.
     */
    public static OutletId getInstance(String id) {
        return id == null ? null : new OutletId(id);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || obj.getClass() != getClass()) {
            return false;
        }
        OutletId other = (OutletId) obj;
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
