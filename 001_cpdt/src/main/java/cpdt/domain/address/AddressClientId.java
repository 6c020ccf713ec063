package cpdt.domain.address;

import cpdt.domain.util.StringEnum;

/**
 * Identifier of a {@code AddressClient}; a value object wrapping the key string.
 */
public class AddressClientId extends StringEnum {

    private static final long serialVersionUID = 1L;

    public AddressClientId(String id) {
        super(id);
    }
}
