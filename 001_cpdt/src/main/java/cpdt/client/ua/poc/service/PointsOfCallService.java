package cpdt.client.ua.poc.service;

import cpdt.domain.common.GeoNode;
import cpdt.domain.common.GeoNodeId;
import cpdt.domain.common.RegionCode;
import cpdt.domain.dr.GeoFilter;
import java.util.List;

/**
 * The coverage tree of points of call that unaddressed mail can be delivered to.
 */
public interface PointsOfCallService {

    GeoNode getNode(GeoFilter filter, GeoNodeId id);

    List<GeoNode> getNodes(GeoFilter filter, List<GeoNodeId> ids);

    List<GeoNode> getChildren(GeoNodeId parentId, GeoFilter filter);

    /** The nodes from the top of the tree down to the node, leaving out those already given. */
    List<GeoNode> getPath(List<GeoNode> currentNodes, GeoNodeId id, GeoFilter filter);

    List<GeoNode> refresh(List<GeoNodeId> ids, GeoFilter filter);

    /** The nodes of the region that match the selection text. */
    List<GeoNode> select(RegionCode regionCode, GeoFilter filter, String selection);
}
