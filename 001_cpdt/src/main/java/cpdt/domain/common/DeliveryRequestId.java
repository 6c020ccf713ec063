package cpdt.domain.common;

import java.io.Serializable;

public class DeliveryRequestId implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String id;

    public DeliveryRequestId(String id) {
        this.id = id;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || obj.getClass() != getClass()) {
            return false;
        }
        DeliveryRequestId other = (DeliveryRequestId) obj;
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
