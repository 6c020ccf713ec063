/*
 * Pairs a country code with a display description, with a no-argument constructor and a setter for
 * each.
 */
package cpdt.domain.geography;

import cpdt.domain.common.CountryCode;
import cpdt.domain.util.InternationalizedDescriptionInterface;
import java.io.Serializable;

public class Country implements Serializable, InternationalizedDescriptionInterface {

    /**
     * Serializing succeeds only if code is null or holds a serializable CountryCode object.
     */
    private static final long serialVersionUID = 1L;

    private CountryCode code;
    private String description;

    public CountryCode getCode() {
        return code;
    }

    public void setCode(CountryCode code) {
        this.code = code;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
