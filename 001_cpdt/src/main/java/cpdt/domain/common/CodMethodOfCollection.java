/*
 * Pairs a collect-on-delivery method code with its display text; the no-argument constructor
 * leaves both null until the setters fill them, while the two-argument one sets both at once.
 */
package cpdt.domain.common;

import java.io.Serializable;

public class CodMethodOfCollection implements Serializable {

    private static final long serialVersionUID = 1L;

    private CodMethodOfCollectionCode id;
    private String description;

    public CodMethodOfCollection() {
    }

    public CodMethodOfCollection(CodMethodOfCollectionCode id, String description) {
        this.id = id;
        this.description = description;
    }

    public CodMethodOfCollectionCode getId() {
        return id;
    }

    public void setId(CodMethodOfCollectionCode id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
