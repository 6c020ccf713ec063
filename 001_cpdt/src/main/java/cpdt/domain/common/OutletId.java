package cpdt.domain.common;

import cpdt.domain.util.StringEnum;

public class OutletId extends StringEnum {

    private static final long serialVersionUID = 1L;

    public OutletId(String id) {
        super(id);
    }

    /**
     * Returns the identifier for the given text, or <code>null</code> for <code>null</code>.
     */
    public static OutletId getInstance(String id) {
        return id == null ? null : new OutletId(id);
    }
}
