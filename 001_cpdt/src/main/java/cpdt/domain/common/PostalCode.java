package cpdt.domain.common;

import cpdt.domain.util.StringEnum;

public class PostalCode extends StringEnum {

    private static final long serialVersionUID = 1L;

    public PostalCode(String id) {
        super(id);
    }

    /**
     * A six character Canadian postal code with a space after its third character
     * (<code>K1A0B1</code> gives <code>K1A 0B1</code>); any other text unchanged.
     */
    public String toFormattedString() {
        String id = toString();
        if (id == null) {
            return null;
        }
        String compact = id.replaceAll("\\s", "").toUpperCase();
        return compact.length() == 6 ? compact.substring(0, 3) + " " + compact.substring(3) : id;
    }
}
