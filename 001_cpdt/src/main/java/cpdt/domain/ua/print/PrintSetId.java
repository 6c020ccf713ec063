package cpdt.domain.ua.print;

import cpdt.domain.util.StringEnum;

/**
 * Identifier of a {@code PrintSet}; a value object wrapping the key string.
 */
public class PrintSetId extends StringEnum {

    private static final long serialVersionUID = 1L;

    public PrintSetId(String id) {
        super(id);
    }
}
