// Stand-in for the vendor's server: the points-of-call (coverage tree) service of unaddressed mail, answering from
// the coverage seed (UaCoverage).
package cpdt.server.standin.ua;

import cpdt.client.ua.poc.service.PointsOfCallService;
import cpdt.domain.common.GeoNode;
import cpdt.domain.common.GeoNodeId;
import cpdt.domain.common.RegionCode;
import cpdt.domain.dr.GeoFilter;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The coverage tree with the counts of the walks that pass the filter. Quick select finds the nodes of a province
 * (or of all, "*") whose forward sortation area, rural postal code, station or delivery area is the text given.
 */
public class StandInPointsOfCallService implements PointsOfCallService {

    private final UaCoverage coverage;

    public StandInPointsOfCallService(UaCoverage coverage) {
        this.coverage = coverage;
    }

    @Override
    public GeoNode getNode(GeoFilter filter, GeoNodeId id) {
        return coverage.node(id, filter);
    }

    /** The nodes that still exist; ids a restructure removed are left out. */
    @Override
    public List<GeoNode> getNodes(GeoFilter filter, List<GeoNodeId> ids) {
        List<GeoNode> nodes = new ArrayList<GeoNode>();
        if (ids != null) {
            for (GeoNodeId id : ids) {
                GeoNode node = coverage.node(id, filter);
                if (node != null) {
                    nodes.add(node);
                }
            }
        }
        return nodes;
    }

    @Override
    public List<GeoNode> getChildren(GeoNodeId parentId, GeoFilter filter) {
        return coverage.children(parentId, filter);
    }

    @Override
    public List<GeoNode> getPath(List<GeoNode> currentNodes, GeoNodeId id, GeoFilter filter) {
        Set<GeoNodeId> known = new LinkedHashSet<GeoNodeId>();
        if (currentNodes != null) {
            for (GeoNode node : currentNodes) {
                known.add(node.getId());
            }
        }
        List<GeoNode> path = new ArrayList<GeoNode>();
        for (int level = 1; level <= id.getNodeCount(); level++) {
            GeoNodeId ancestor = UaCoverage.prefix(id, level);
            if (!known.contains(ancestor)) {
                GeoNode node = coverage.node(ancestor, filter);
                if (node != null) {
                    path.add(node);
                }
            }
        }
        return path;
    }

    @Override
    public List<GeoNode> refresh(List<GeoNodeId> ids, GeoFilter filter) {
        return getNodes(filter, ids);
    }

    @Override
    public List<GeoNode> select(RegionCode regionCode, GeoFilter filter, String selection) {
        String text = selection == null ? "" : selection.replaceAll("\\s", "").toUpperCase();
        boolean allRegions = regionCode == null || "*".equals(regionCode.toString());
        Set<GeoNodeId> found = new LinkedHashSet<GeoNodeId>();
        for (UaCoverage.Walk walk : coverage.walks()) {
            if (!UaCoverage.matches(walk, filter) || text.isEmpty()
                    || !allRegions && !regionCode.equals(walk.installation.province)) {
                continue;
            }
            UaCoverage.Installation di = walk.installation;
            if (di.urban && text.equals(walk.postal)) {
                found.add(UaCoverage.prefix(walk.id, 4));
            } else if (!di.urban && text.equals(walk.area)) {
                found.add(UaCoverage.prefix(walk.id, 3));
            } else if (!di.urban && text.equals(walk.area + walk.postal)) {
                found.add(UaCoverage.prefix(walk.id, 4));
            } else if (text.equalsIgnoreCase(di.deliveryArea.replaceAll("\\s", ""))
                    || text.equalsIgnoreCase(di.name.replaceAll("\\s", ""))) {
                found.add(UaCoverage.prefix(walk.id, 2));
            }
        }
        List<GeoNode> nodes = new ArrayList<GeoNode>();
        for (GeoNodeId id : found) {
            nodes.add(coverage.node(id, filter));
        }
        return nodes;
    }
}
