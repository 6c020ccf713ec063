package cpdt.domain.ua.restructure;

import cpdt.domain.common.GeoNodeId;
import cpdt.domain.common.RegionCode;
import cpdt.domain.common.mailing.DeliverySpecId;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * The coverage nodes of a delivery request that a restructure of the coverage tree removed, per piece, with their descriptions.
 */
public class FSARestructureMissingGeoNodes implements Serializable {

    private static final long serialVersionUID = 1L;

    private Map<DeliverySpecId, Set<GeoNodeId>> missingNodesByPiece = new LinkedHashMap<DeliverySpecId, Set<GeoNodeId>>();
    private List<NodeDescription> missingNodes = new ArrayList<NodeDescription>();
    private boolean drValid = true;

    public List<NodeDescription> getMissingNodes() {
        return missingNodes;
    }

    public void setMissingNodes(List<NodeDescription> missingNodes) {
        this.missingNodes = missingNodes;
    }

    public boolean isDrValid() {
        return drValid;
    }

    public void setDrValid(boolean drValid) {
        this.drValid = drValid;
    }

    /**
     * Records that the node chosen in the piece no longer exists, with its description read from the node's levels
     * (province|station|city|FSA|walk for an urban node, province|station|FSA|LDU|walk for a rural one), as the
     * restructure dialog lists it.
     */
    public void add(DeliverySpecId pieceId, GeoNodeId nodeId) {
        Set<GeoNodeId> nodes = missingNodesByPiece.get(pieceId);
        if (nodes == null) {
            nodes = new LinkedHashSet<GeoNodeId>();
            missingNodesByPiece.put(pieceId, nodes);
        }
        nodes.add(nodeId);
        NodeDescription node = new NodeDescription();
        node.setNodeID(nodeId);
        node.setDsID(pieceId);
        node.setProvince(new RegionCode(nodeId.toString().split(Pattern.quote(GeoNodeId.SEPARATOR), -1)[0]));
        node.setUrban(nodeId.isUrban());
        if (nodeId.isUrban()) {
            node.setCity(nodeId.getLevel3Value());
            node.setFsa(nodeId.getLevel4Value());
        } else {
            node.setFsa(nodeId.getLevel3Value());
            node.setLdu(nodeId.getLevel4Value());
        }
        if (nodeId.getNodeCount() == 5) {
            node.setWalk(nodeId.getDlvryTypeCode() + " " + nodeId.getDlvryTypeId());
        }
        missingNodes.add(node);
    }

    public boolean isEmpty() {
        return missingNodesByPiece.isEmpty() && missingNodes.isEmpty();
    }

    /** The missing nodes of the piece; an empty set when it has none. */
    public Set<GeoNodeId> getMissingNodesForPiece(DeliverySpecId pieceId) {
        Set<GeoNodeId> nodes = new LinkedHashSet<GeoNodeId>();
        if (missingNodesByPiece.containsKey(pieceId)) {
            nodes.addAll(missingNodesByPiece.get(pieceId));
        }
        for (NodeDescription node : missingNodes) {
            if (pieceId != null && pieceId.equals(node.getDsID())) {
                nodes.add(node.getNodeID());
            }
        }
        return nodes;
    }

    /** The pieces that have at least one missing node. */
    public Set<DeliverySpecId> getPiecesWithMissingNodes() {
        Set<DeliverySpecId> pieces = new LinkedHashSet<DeliverySpecId>(missingNodesByPiece.keySet());
        for (NodeDescription node : missingNodes) {
            pieces.add(node.getDsID());
        }
        return pieces;
    }
}
