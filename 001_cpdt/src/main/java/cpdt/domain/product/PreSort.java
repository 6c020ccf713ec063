/*
 * Holds a presort level code with its description. Equality and hash come from the code alone.
 */
package cpdt.domain.product;

import cpdt.domain.common.PreSortCode;

import java.io.Serializable;

/**
 * A presort level with its description.
 */
public class PreSort implements Serializable {

    private static final long serialVersionUID = 1L;

    private PreSortCode code;
    private String description;

    public PreSortCode getCode() {
        return code;
    }

    public void setCode(PreSortCode code) {
        this.code = code;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PreSort)) {
            return false;
        }
        // The description is left out, so two PreSorts with the same code but different
        // descriptions are equal and collapse to one entry in a set.
        PreSortCode other = ((PreSort) obj).code;
        return code == null ? other == null : code.equals(other);
    }

    @Override
    public int hashCode() {
        // A null code hashes to 0, matching equals. Because code has a setter, changing it after
        // the object is put into a HashSet or used as a HashMap key leaves it in the wrong bucket.
        return code == null ? 0 : code.hashCode();
    }
}
