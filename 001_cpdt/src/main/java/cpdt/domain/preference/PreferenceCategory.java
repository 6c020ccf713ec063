/*
 * An immutable value type whose identity is its code string. Equality, hashing and text form all
 * come from code, which makes it fit to serve as a map key.
 */
package cpdt.domain.preference;

import java.io.Serializable;

/**
 * Names the category of a Preference; the key of the preference in a PreferenceSet.
 */
public class PreferenceCategory implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String code;

    public PreferenceCategory(String code) {
        this.code = code;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PreferenceCategory)) {
            return false;
        }
        String other = ((PreferenceCategory) obj).code;
        // A null code equals only another null code. hashCode maps null to 0 to stay consistent
        // with this.
        return code == null ? other == null : code.equals(other);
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
