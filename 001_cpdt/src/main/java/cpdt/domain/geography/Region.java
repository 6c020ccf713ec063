/*
 * Pairs a region code with a display description; the only constructor takes both, and setters can
 * replace either later.
 */
package cpdt.domain.geography;

import cpdt.domain.common.RegionCode;
import cpdt.domain.util.InternationalizedDescriptionInterface;
import java.io.Serializable;

public class Region implements Serializable, InternationalizedDescriptionInterface {

    private static final long serialVersionUID = 1L;

    private RegionCode code;
    private String description;

    /**
     * With no no-argument constructor, every instance is built with both values given, though
     * either may be null.
     */
    public Region(RegionCode code, String description) {
        this.code = code;
        this.description = description;
    }

    public RegionCode getCode() {
        return code;
    }

    public void setCode(RegionCode code) {
        this.code = code;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
