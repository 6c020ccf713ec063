package cpdt.domain.common;

import cpdt.domain.util.StringEnum;

public class OutletSiteId extends StringEnum {

    private static final long serialVersionUID = 1L;

    public OutletSiteId(String id) {
        super(id);
    }

    /**
     * Returns the identifier for the given text, or <code>null</code> for <code>null</code>.
     */
    public static OutletSiteId getInstance(String id) {
        return id == null ? null : new OutletSiteId(id);
    }
}
