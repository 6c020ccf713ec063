/*
 * Holds a preparation type code with its description. Equality and hash depend on the code only.
 */
package cpdt.domain.product;

import cpdt.domain.common.PrepTypeCode;

import java.io.Serializable;

/**
 * A preparation type with its description.
 */
public class PrepType implements Serializable {

    private static final long serialVersionUID = 1L;

    private PrepTypeCode code;
    private String description;

    public PrepTypeCode getCode() {
        return code;
    }

    public void setCode(PrepTypeCode code) {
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
        if (!(obj instanceof PrepType)) {
            return false;
        }
        // Two PrepTypes with the same code are equal even if their descriptions differ. A null
        // code matches only another null code.
        PrepTypeCode other = ((PrepType) obj).code;
        return code == null ? other == null : code.equals(other);
    }

    @Override
    public int hashCode() {
        // Returns 0 for a null code, in line with equals. Since setCode can change the code, an
        // instance must not be changed while it sits in a hash-based collection.
        return code == null ? 0 : code.hashCode();
    }
}
