package cpdt.domain.ua.restructure;

import cpdt.domain.common.GeoNodeId;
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

    /** Records that the node chosen in the piece no longer exists. */
    public void add(DeliverySpecId pieceId, GeoNodeId nodeId) {
        Set<GeoNodeId> nodes = missingNodesByPiece.get(pieceId);
        if (nodes == null) {
            nodes = new LinkedHashSet<GeoNodeId>();
            missingNodesByPiece.put(pieceId, nodes);
        }
        nodes.add(nodeId);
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
