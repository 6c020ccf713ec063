package cpdt.domain.common;

import java.io.Serializable;
import java.util.regex.Pattern;

/**
 * Identifies a node of the delivery coverage tree. The id is the path of the node's level values
 * from the top, joined by {@value #SEPARATOR}:
 * <ol>
 * <li>province code,</li>
 * <li>delivery installation (station) name,</li>
 * <li>urban: city; rural: forward sortation area (FSA),</li>
 * <li>urban: FSA; rural: local delivery unit (LDU),</li>
 * <li>delivery mode as type code and id joined by {@value #MODE_SEPARATOR}, e.g. <code>LC-0012</code>.</li>
 * </ol>
 * A node is rural when its third level is an FSA (letter, digit, letter), otherwise urban.
 */
public class GeoNodeId implements Serializable, Comparable<GeoNodeId> {

    private static final long serialVersionUID = 1L;

    public static final String SEPARATOR = "|";
    public static final String MODE_SEPARATOR = "-";

    private static final Pattern FSA = Pattern.compile("[A-Za-z][0-9][A-Za-z]");

    private final String id;

    public GeoNodeId(String id) {
        this.id = id;
    }

    private String[] getParts() {
        return id.split(Pattern.quote(SEPARATOR), -1);
    }

    private String getPart(int level) {
        String[] parts = getParts();
        return parts.length >= level ? parts[level - 1] : null;
    }

    /**
     * The depth of the node: the number of level values in the id.
     */
    public int getNodeCount() {
        return getParts().length;
    }

    /**
     * The id of the parent node, or <code>null</code> for a top level node.
     */
    public GeoNodeId getParentId() {
        int idx = id.lastIndexOf(SEPARATOR);
        return idx < 0 ? null : new GeoNodeId(id.substring(0, idx));
    }

    public String getStationName() {
        return getPart(2);
    }

    public String getLevel3Value() {
        return getPart(3);
    }

    public String getLevel4Value() {
        return getPart(4);
    }

    public boolean isUrban() {
        String level3 = getLevel3Value();
        return level3 != null && !FSA.matcher(level3).matches();
    }

    public String getDlvryTypeCode() {
        String mode = getPart(5);
        if (mode == null) {
            return null;
        }
        int idx = mode.indexOf(MODE_SEPARATOR);
        return idx < 0 ? mode : mode.substring(0, idx);
    }

    public String getDlvryTypeId() {
        String mode = getPart(5);
        if (mode == null) {
            return null;
        }
        int idx = mode.indexOf(MODE_SEPARATOR);
        return idx < 0 ? null : mode.substring(idx + MODE_SEPARATOR.length());
    }

    public int compareTo(GeoNodeId other) {
        return id.compareTo(other.id);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || obj.getClass() != getClass()) {
            return false;
        }
        return id.equals(((GeoNodeId) obj).id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public String toString() {
        return id;
    }
}
