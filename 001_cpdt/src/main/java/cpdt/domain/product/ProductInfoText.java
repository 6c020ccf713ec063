/*
 * Stores the English and French versions of a product's information text as a serializable bean;
 * nothing sets or checks the two fields together, so either may be null.
 */
package cpdt.domain.product;

import java.io.Serializable;

/**
 * An information text of a product in English and French.
 */
public class ProductInfoText implements Serializable {

    private static final long serialVersionUID = 1L;

    private String descriptionEn;
    private String descriptionFr;

    public String getDescriptionEn() {
        return descriptionEn;
    }

    public void setDescriptionEn(String descriptionEn) {
        this.descriptionEn = descriptionEn;
    }

    public String getDescriptionFr() {
        return descriptionFr;
    }

    public void setDescriptionFr(String descriptionFr) {
        this.descriptionFr = descriptionFr;
    }
}
