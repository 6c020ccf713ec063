/*
 * Wraps one option code as a serializable bean; ProductDetails keeps lists of these for its
 * product-level and item-level options.
 */
package cpdt.domain.product;

import cpdt.domain.common.OptionCode;

import java.io.Serializable;

/**
 * An option offered with a product.
 */
public class ProductOption implements Serializable {

    private static final long serialVersionUID = 1L;

    private OptionCode optionCode;

    public OptionCode getOptionCode() {
        return optionCode;
    }

    public void setOptionCode(OptionCode optionCode) {
        this.optionCode = optionCode;
    }
}
