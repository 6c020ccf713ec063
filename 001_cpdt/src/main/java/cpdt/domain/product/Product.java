/*
 * Keeps a catalogue product's id and description as a serializable bean, and works out its code
 * from the id on each call, so the code changes whenever setId does.
 */
package cpdt.domain.product;

import cpdt.domain.common.ProductId;
import cpdt.domain.util.InternationalizedDescriptionInterface;

import java.io.Serializable;

/**
 * A product (service) of the catalogue.
 */
public class Product implements Serializable, InternationalizedDescriptionInterface {

    private static final long serialVersionUID = 1L;

    private ProductId id;
    private String description;

    public ProductId getId() {
        return id;
    }

    public void setId(ProductId id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /** The product code: the text of the product id. */
    public String getCode() {
        // Returns null when no id is set rather than throwing; otherwise it returns whatever the
        // id's toString yields.
        return id == null ? null : id.toString();
    }
}
