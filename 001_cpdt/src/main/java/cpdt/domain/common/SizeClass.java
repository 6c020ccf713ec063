/*
 * Pairs a size class code, such as LRG, SL or STD, with its description; both fields are null on a
 * new instance until set.
 */
package cpdt.domain.common;

import java.io.Serializable;

public class SizeClass implements Serializable {

    private static final long serialVersionUID = 1L;

    private SizeClassCode code;
    private String description;

    public SizeClassCode getCode() {
        return code;
    }

    public void setCode(SizeClassCode code) {
        this.code = code;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
