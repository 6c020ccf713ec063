/*
 * Size class codes, each built from a string.
 */
package cpdt.domain.common;

import cpdt.domain.util.StringEnum;

/**
 * Size class of a mail item.
 */
public class SizeClassCode extends StringEnum {

    private static final long serialVersionUID = 1L;

    /**
     * Shared constants for three codes; the public constructor still accepts any other code text.
     */
    public static final SizeClassCode LRG = new SizeClassCode("LRG");
    public static final SizeClassCode SL = new SizeClassCode("SL");
    public static final SizeClassCode STD = new SizeClassCode("STD");

    public SizeClassCode(String code) {
        super(code);
    }
}
