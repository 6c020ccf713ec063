/*
 * Selects coverage-tree nodes by a list of GeoNodeId keys; the list passed in is stored as given
 * and returned by the getter without copying.
 */
package cpdt.domain.common;

import java.io.Serializable;
import java.util.List;

public class GeoSpecification implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<GeoNodeId> geonodeKeys;

    public GeoSpecification(List<GeoNodeId> geonodeKeys) {
        this.geonodeKeys = geonodeKeys;
    }

    public List<GeoNodeId> getGeonodeKeys() {
        return geonodeKeys;
    }

    public void setGeonodeKeys(List<GeoNodeId> geonodeKeys) {
        this.geonodeKeys = geonodeKeys;
    }
}
