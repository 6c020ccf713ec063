/*
 * Typed container type code; BAG is predefined, and other codes come from the public constructor.
 */
package cpdt.domain.common;

import cpdt.domain.util.StringEnum;

public class ContainerTypeCode extends StringEnum {

    private static final long serialVersionUID = 1L;

    public static final ContainerTypeCode BAG = new ContainerTypeCode("BAG");

    public ContainerTypeCode(String code) {
        super(code);
    }
}
