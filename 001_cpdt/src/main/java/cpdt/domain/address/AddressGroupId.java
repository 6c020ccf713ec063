package cpdt.domain.address;

import cpdt.domain.util.StringEnum;

/**
 * Identifier of a {@code AddressGroup}; a value object wrapping the key string.
 */
public class AddressGroupId extends StringEnum {

    private static final long serialVersionUID = 1L;

    public AddressGroupId(String id) {
        super(id);
    }
}
