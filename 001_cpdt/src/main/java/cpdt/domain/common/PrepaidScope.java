/*
 * A prepaid scope, held only as a description that stays null until set.
 */
package cpdt.domain.common;

import java.io.Serializable;

public class PrepaidScope implements Serializable {

    private static final long serialVersionUID = 1L;

    private String description;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
