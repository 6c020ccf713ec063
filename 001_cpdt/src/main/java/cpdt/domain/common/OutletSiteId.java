package cpdt.domain.common;

import java.io.Serializable;

public class OutletSiteId implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String id;

    public OutletSiteId(String id) {
        this.id = id;
    }

    /**
     * Returns the identifier for the given text, or <code>null</code> for <code>null</code>.
     */
    public static OutletSiteId getInstance(String id) {
        return id == null ? null : new OutletSiteId(id);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || obj.getClass() != getClass()) {
            return false;
        }
        OutletSiteId other = (OutletSiteId) obj;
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
