package cpdt.domain.mailing;

import java.io.Serializable;

/**
 * Identifier of a {@code DeliveryGroup}; a value object wrapping the key string.
 */
public class DeliveryGroupId implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String id;

    public DeliveryGroupId(String id) {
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
        String other = ((DeliveryGroupId) obj).id;
        return id == null ? other == null : id.equals(other);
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
