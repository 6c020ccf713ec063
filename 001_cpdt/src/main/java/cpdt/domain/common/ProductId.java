/*
 * Product identifiers, also carried by each ProductPrepType.
 */
package cpdt.domain.common;

import cpdt.domain.util.StringEnum;

public class ProductId extends StringEnum {

    private static final long serialVersionUID = 1L;

    public ProductId(String id) {
        super(id);
    }
}
