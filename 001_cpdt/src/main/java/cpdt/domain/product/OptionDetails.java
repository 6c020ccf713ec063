/*
 * Pairs an option code with its description as a serializable bean. Unlike PreSort and PrepType,
 * it does not override equals, so two instances with the same code are distinct in collections.
 */
package cpdt.domain.product;

import cpdt.domain.common.OptionCode;

import java.io.Serializable;

/**
 * An option of a product with its description.
 */
public class OptionDetails implements Serializable {

    private static final long serialVersionUID = 1L;

    private OptionCode code;
    private String description;

    public OptionCode getCode() {
        return code;
    }

    public void setCode(OptionCode code) {
        this.code = code;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
