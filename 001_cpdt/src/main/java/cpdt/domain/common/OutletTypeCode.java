/*
 * Typed code for an outlet's type, built from its text through StringEnum.
 */
package cpdt.domain.common;

import cpdt.domain.util.StringEnum;

public class OutletTypeCode extends StringEnum {

    private static final long serialVersionUID = 1L;

    public OutletTypeCode(String code) {
        super(code);
    }
}
