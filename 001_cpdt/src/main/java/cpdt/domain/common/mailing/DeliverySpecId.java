package cpdt.domain.common.mailing;

import java.io.Serializable;

public class DeliverySpecId implements Serializable, Comparable<DeliverySpecId> {

    private static final long serialVersionUID = 1L;

    private final String id;

    public DeliverySpecId(String id) {
        this.id = id;
    }

    /**
     * Returns the identifier for the given text, or <code>null</code> for <code>null</code>.
     */
    public static DeliverySpecId getInstance(String id) {
        return id == null ? null : new DeliverySpecId(id);
    }

    public int compareTo(DeliverySpecId other) {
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
        DeliverySpecId other = (DeliverySpecId) obj;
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
