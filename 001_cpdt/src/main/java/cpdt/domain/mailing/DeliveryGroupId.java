package cpdt.domain.mailing;

import cpdt.domain.util.StringEnum;

/**
 * Identifier of a {@code DeliveryGroup}; a value object wrapping the key string.
 */
public class DeliveryGroupId extends StringEnum {

    private static final long serialVersionUID = 1L;

    public DeliveryGroupId(String id) {
        super(id);
    }
}
