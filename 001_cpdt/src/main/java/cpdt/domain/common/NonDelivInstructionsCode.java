/*
 * Typed code of a non-delivery instruction, built from its text through StringEnum.
 */
package cpdt.domain.common;

import cpdt.domain.util.StringEnum;

/**
 * Code of a non-delivery instruction.
 */
public class NonDelivInstructionsCode extends StringEnum {

    private static final long serialVersionUID = 1L;

    public NonDelivInstructionsCode(String code) {
        super(code);
    }
}
