/*
 * Product category codes, used to key payment methods and contract groups.
 */
package cpdt.domain.common;

import cpdt.domain.util.StringEnum;

/**
 * Code of a product category.
 */
public class ProductCategory extends StringEnum {

    private static final long serialVersionUID = 1L;

    public ProductCategory(String code) {
        super(code);
    }
}
