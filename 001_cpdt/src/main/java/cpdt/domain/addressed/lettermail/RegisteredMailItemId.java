package cpdt.domain.addressed.lettermail;

import cpdt.domain.util.StringEnum;

/**
 * Identifier of a {@code RegisteredMailItem}; a value object wrapping the key string.
 */
public class RegisteredMailItemId extends StringEnum {

    private static final long serialVersionUID = 1L;

    public RegisteredMailItemId(String id) {
        super(id);
    }
}
