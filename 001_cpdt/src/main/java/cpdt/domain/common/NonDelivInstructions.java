/*
 * Pairs a non-delivery instruction code with its description text. NonDelivInstructionsSource
 * returns lists of these for a given locale.
 */
package cpdt.domain.common;

import java.io.Serializable;

/**
 * A non-delivery instruction with its description in the user's language.
 */
public class NonDelivInstructions implements Serializable {

    private static final long serialVersionUID = 1L;

    private NonDelivInstructionsCode code;
    private String description;

    /**
     * Both values are stored exactly as given, and neither is checked for null.
     */
    public NonDelivInstructions(NonDelivInstructionsCode code, String description) {
        this.code = code;
        this.description = description;
    }

    public NonDelivInstructionsCode getCode() {
        return code;
    }

    public void setCode(NonDelivInstructionsCode code) {
        this.code = code;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
