package cpdt.domain.common;

import java.io.Serializable;

public class CustomerId implements Serializable, Comparable<CustomerId> {

    private static final long serialVersionUID = 1L;

    private final String id;

    public CustomerId(String id) {
        this.id = id;
    }

    public int compareTo(CustomerId other) {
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
        CustomerId other = (CustomerId) obj;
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
