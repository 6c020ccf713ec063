/*
 * Preparation type codes built from a string, with six predefined constants and equality decided
 * by code text alone, whatever the subclass.
 */
package cpdt.domain.common;

import cpdt.domain.util.StringEnum;

/**
 * Preparation type of a mailing. Prep types are equal when their codes are, whatever product a {@link ProductPrepType} belongs to.
 */
public class PrepTypeCode extends StringEnum {

    private static final long serialVersionUID = 1L;

    public static final PrepTypeCode HD = new PrepTypeCode("HD");
    public static final PrepTypeCode HDLOC = new PrepTypeCode("HDLOC");
    public static final PrepTypeCode LCP = new PrepTypeCode("LCP");
    public static final PrepTypeCode MACH = new PrepTypeCode("MACH");
    public static final PrepTypeCode MCAT = new PrepTypeCode("MCAT");
    public static final PrepTypeCode NDG = new PrepTypeCode("NDG");

    public PrepTypeCode(String code) {
        super(code);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // instanceof rather than a class check, so a ProductPrepType equals a plain PrepTypeCode
        // of the same code: HD equals new ProductPrepType(HD, any product), whichever side is the
        // receiver. A null argument fails this test and gives false.
        if (!(obj instanceof PrepTypeCode)) {
            return false;
        }
        String code = toString();
        return code == null ? obj.toString() == null : code.equals(obj.toString());
    }

    @Override
    public int hashCode() {
        // Left to StringEnum; because equals ignores subclass and product, equal codes must give
        // equal hashes for HashSet and HashMap lookups.
        return super.hashCode();
    }
}
