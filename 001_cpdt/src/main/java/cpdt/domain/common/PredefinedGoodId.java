/*
 * Identifiers of predefined goods, handed to each PredefinedGood at construction.
 */
package cpdt.domain.common;

import cpdt.domain.util.StringEnum;

public class PredefinedGoodId extends StringEnum {

    private static final long serialVersionUID = 1L;

    public PredefinedGoodId(String id) {
        super(id);
    }
}
