package cpdt.domain.addressed.lettermail;

import java.io.Serializable;

/**
 * Identifier of a {@code RegisteredMailItem}; a value object wrapping the key string.
 */
public class RegisteredMailItemId implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String id;

    public RegisteredMailItemId(String id) {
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
        String other = ((RegisteredMailItemId) obj).id;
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
