/*
 * Country code wrapper over StringEnum, with shared constants for Canada, the USA and Great
 * Britain; any other code is built through the public constructor.
 */
package cpdt.domain.common;

import cpdt.domain.util.StringEnum;

/**
 * ISO country code.
 */
public class CountryCode extends StringEnum {

    private static final long serialVersionUID = 1L;

    public static final CountryCode CANADA = new CountryCode("CA");
    public static final CountryCode USA = new CountryCode("US");
    public static final CountryCode GB = new CountryCode("GB");

    public CountryCode(String code) {
        super(code);
    }
}
