package cpdt.domain.mailing;

import cpdt.domain.util.StringEnum;

/**
 * Identifier of a {@code DrTemplate}; a value object wrapping the key string.
 */
public class DrTemplateId extends StringEnum {

    private static final long serialVersionUID = 1L;

    public DrTemplateId(String id) {
        super(id);
    }
}
