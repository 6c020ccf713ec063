package cpdt.domain.ua.restructure;

import cpdt.domain.common.GeoNodeId;
import cpdt.domain.common.RegionCode;
import cpdt.domain.common.mailing.DeliverySpecId;

import java.io.Serializable;

/**
 * A coverage node that no longer exists after a restructure, with the piece it was chosen in.
 */
public class NodeDescription implements Serializable {

    private static final long serialVersionUID = 1L;

    private GeoNodeId nodeID;
    private DeliverySpecId dsID;
    private RegionCode province;
    private boolean urban;
    private String city;
    private String fsa;
    private String ldu;
    private String walk;

    public GeoNodeId getNodeID() {
        return nodeID;
    }

    public void setNodeID(GeoNodeId nodeID) {
        this.nodeID = nodeID;
    }

    public DeliverySpecId getDsID() {
        return dsID;
    }

    public void setDsID(DeliverySpecId dsID) {
        this.dsID = dsID;
    }

    public RegionCode getProvince() {
        return province;
    }

    public void setProvince(RegionCode province) {
        this.province = province;
    }

    public boolean isUrban() {
        return urban;
    }

    public void setUrban(boolean urban) {
        this.urban = urban;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getFsa() {
        return fsa;
    }

    public void setFsa(String fsa) {
        this.fsa = fsa;
    }

    public String getLdu() {
        return ldu;
    }

    public void setLdu(String ldu) {
        this.ldu = ldu;
    }

    public String getWalk() {
        return walk;
    }

    public void setWalk(String walk) {
        this.walk = walk;
    }

    /**
     * How the restructure report lists the node (the dialog's list and each line of the saved file): its province,
     * then city and FSA of an urban node or FSA and LDU of a rural one, then the walk, e.g. "ON OTTAWA K1R LC 0009".
     */
    @Override
    public String toString() {
        StringBuilder line = new StringBuilder(String.valueOf(province));
        for (String part : urban ? new String[] {city, fsa, walk} : new String[] {fsa, ldu, walk}) {
            if (part != null) {
                line.append(' ').append(part);
            }
        }
        return line.toString();
    }
}
