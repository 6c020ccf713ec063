package cpdt.domain.print;

import cpdt.domain.util.StringEnum;

/**
 * Identifier of a kind of paper; the constants are the ones the program itself refers to.
 */
public class PaperTypeId extends StringEnum {

    public static final PaperTypeId PLAIN_PAPER_TYPE = new PaperTypeId("PLAIN");
    public static final PaperTypeId THERMO_PAPER_TYPE = new PaperTypeId("THERMO");
    public static final PaperTypeId CUSTOM_4PART_PAPER_TYPE = new PaperTypeId("CUSTOM_4PART");

    public PaperTypeId(String id) {
        super(id);
    }

    public String getId() {
        return toString();
    }
}
