package cpdt.domain.outlet;

import java.io.Serializable;

/**
 * Identifier of a {@code InductionRule}; a value object wrapping the key string.
 */
public class InductionRuleId implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String id;

    public InductionRuleId(String id) {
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
        String other = ((InductionRuleId) obj).id;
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
