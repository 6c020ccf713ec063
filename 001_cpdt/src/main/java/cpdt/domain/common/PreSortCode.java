/*
 * Pre-sort codes, each built from any code text passed in.
 */
package cpdt.domain.common;

import cpdt.domain.util.StringEnum;

public class PreSortCode extends StringEnum {

    private static final long serialVersionUID = 1L;

    public PreSortCode(String code) {
        super(code);
    }
}
