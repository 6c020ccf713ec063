package cpdt.domain.common;

import cpdt.domain.util.StringEnum;

/**
 * Code of a group of product categories.
 */
public class CategoryGroupCode extends StringEnum {

    private static final long serialVersionUID = 1L;

    public CategoryGroupCode(String code) {
        super(code);
    }

    /**
     * Returns the code for the given text, or <code>null</code> for <code>null</code>.
     */
    public static CategoryGroupCode getInstance(String code) {
        return code == null ? null : new CategoryGroupCode(code);
    }
}
