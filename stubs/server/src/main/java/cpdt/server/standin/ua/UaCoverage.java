// Stand-in for the vendor's server: its unaddressed-mail coverage (delivery installations, their walks and points of
// call per postal area, retired nodes, delivery mode limits, container sizes), read from ua-coverage.xml.
package cpdt.server.standin.ua;

import cpdt.domain.common.DeliveryModeCode;
import cpdt.domain.common.DemandTypeCode;
import cpdt.domain.common.DwellingTypeCode;
import cpdt.domain.common.GeoNode;
import cpdt.domain.common.GeoNodeId;
import cpdt.domain.common.OutletId;
import cpdt.domain.common.PostalCode;
import cpdt.domain.common.RegionCode;
import cpdt.domain.common.SizeClassCode;
import cpdt.domain.dr.GeoFilter;
import cpdt.domain.ua.di.DeliveryInstallation;
import cpdt.domain.ua.di.DeliveryInstallationId;
import cpdt.server.standin.ServerStore;

import java.io.InputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

/**
 * The coverage tree of unaddressed mail. A node id is province|station|area|postal|mode-id (see the seed file); a
 * node exists while a walk's id equals it or lies under it, and its counts are the sums of the walks under it that
 * pass a filter (delivery modes, demand level).
 */
public class UaCoverage {

    static final String SEED = "/cpdt/server/standin/ua/ua-coverage.xml";

    /** A delivery installation and the walks it serves. */
    static class Installation {
        DeliveryInstallationId id;
        String name;
        RegionCode province;
        String city;
        String address;
        PostalCode postalCode;
        String deliveryArea;
        boolean urban;
        boolean brickPiling;
        OutletId depositOutlet;
        final List<Walk> walks = new ArrayList<Walk>();
    }

    /** A walk: its points of call by dwelling type. */
    static class Walk {
        GeoNodeId id;
        Installation installation;
        String area;
        String postal;
        DeliveryModeCode mode;
        DemandTypeCode demand;
        int houses;
        int apartments;
        int farms;
        int businesses;

        int count(DwellingTypeCode type) {
            switch (type) {
            case HOUSES:
                return houses;
            case APARTMENTS:
                return apartments;
            case FARMS:
                return farms;
            default:
                return businesses;
            }
        }

        int count(Collection<DwellingTypeCode> types) {
            int total = 0;
            for (DwellingTypeCode type : types) {
                total += count(type);
            }
            return total;
        }
    }

    /** A node that a restructure removed. */
    static class Retired {
        GeoNodeId id;
        String city;
        String fsa;
    }

    private final Map<GeoNodeId, Walk> walks = new LinkedHashMap<GeoNodeId, Walk>();
    private final Map<DeliveryInstallationId, Installation> installations = new LinkedHashMap<DeliveryInstallationId, Installation>();
    private final Map<GeoNodeId, Retired> retired = new LinkedHashMap<GeoNodeId, Retired>();
    private final Map<DeliveryModeCode, Set<String>> modeSizeClasses = new LinkedHashMap<DeliveryModeCode, Set<String>>();
    private final Map<DeliveryModeCode, BigDecimal> modeMaxWeight = new LinkedHashMap<DeliveryModeCode, BigDecimal>();
    private final Map<String, int[]> containers = new LinkedHashMap<String, int[]>();

    public UaCoverage() {
        this(SEED);
    }

    public UaCoverage(String seedResource) {
        try (InputStream in = UaCoverage.class.getResourceAsStream(seedResource)) {
            if (in == null) {
                throw new IllegalStateException("No coverage seed " + seedResource);
            }
            read(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement());
        } catch (IllegalStateException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException("The coverage seed " + seedResource + " cannot be read", e);
        }
    }

    private void read(Element root) {
        for (Element e : ServerStore.children(root, "installation")) {
            Installation di = new Installation();
            di.province = new RegionCode(ServerStore.attr(e, "province"));
            di.id = new DeliveryInstallationId(ServerStore.attr(e, "id"), di.province);
            di.name = ServerStore.attr(e, "name");
            di.city = ServerStore.attr(e, "city");
            di.address = ServerStore.attr(e, "address");
            di.postalCode = new PostalCode(ServerStore.attr(e, "postalCode"));
            di.deliveryArea = ServerStore.attr(e, "deliveryArea");
            di.urban = Boolean.parseBoolean(ServerStore.attr(e, "urban"));
            di.brickPiling = Boolean.parseBoolean(ServerStore.attr(e, "brickPiling"));
            di.depositOutlet = new OutletId(ServerStore.attr(e, "depositOutlet"));
            for (Element w : ServerStore.children(e, "walk")) {
                Walk walk = new Walk();
                walk.installation = di;
                walk.area = ServerStore.attr(w, "area");
                walk.postal = ServerStore.attr(w, "postal");
                walk.mode = DeliveryModeCode.valueOf(ServerStore.attr(w, "mode"));
                walk.demand = DemandTypeCode.valueOf(ServerStore.attr(w, "demand"));
                walk.houses = Integer.parseInt(ServerStore.attr(w, "houses"));
                walk.apartments = Integer.parseInt(ServerStore.attr(w, "apartments"));
                walk.farms = Integer.parseInt(ServerStore.attr(w, "farms"));
                walk.businesses = Integer.parseInt(ServerStore.attr(w, "businesses"));
                walk.id = new GeoNodeId(di.province + GeoNodeId.SEPARATOR + di.name + GeoNodeId.SEPARATOR + walk.area
                        + GeoNodeId.SEPARATOR + walk.postal + GeoNodeId.SEPARATOR + walk.mode + GeoNodeId.MODE_SEPARATOR
                        + ServerStore.attr(w, "id"));
                di.walks.add(walk);
                walks.put(walk.id, walk);
            }
            installations.put(di.id, di);
        }
        for (Element e : ServerStore.children(root, "retired")) {
            Retired r = new Retired();
            r.id = new GeoNodeId(ServerStore.attr(e, "id"));
            r.city = ServerStore.attr(e, "city");
            r.fsa = ServerStore.attr(e, "fsa");
            retired.put(r.id, r);
        }
        for (Element e : ServerStore.children(root, "modeLimit")) {
            DeliveryModeCode mode = DeliveryModeCode.valueOf(ServerStore.attr(e, "mode"));
            modeSizeClasses.put(mode, new LinkedHashSet<String>(ServerStore.list(ServerStore.attr(e, "sizeClasses"))));
            modeMaxWeight.put(mode, new BigDecimal(ServerStore.attr(e, "maxWeight")));
        }
        for (Element e : ServerStore.children(root, "container")) {
            containers.put(ServerStore.attr(e, "type"), new int[] {Integer.parseInt(ServerStore.attr(e, "piecesPerBundle")),
                    Integer.parseInt(ServerStore.attr(e, "bundlesPerContainer"))});
        }
    }

    /** Whether the id names the top of the tree (the client's root node). */
    static boolean isRoot(GeoNodeId id) {
        return id == null || id.getNodeCount() == 1 && "root".equals(id.toString());
    }

    static boolean isUnder(GeoNodeId walkId, GeoNodeId nodeId) {
        return isRoot(nodeId) || walkId.equals(nodeId) || walkId.toString().startsWith(nodeId + GeoNodeId.SEPARATOR);
    }

    public boolean exists(GeoNodeId id) {
        for (GeoNodeId walkId : walks.keySet()) {
            if (!isRoot(id) && isUnder(walkId, id)) {
                return true;
            }
        }
        return false;
    }

    public boolean isRetired(GeoNodeId id) {
        return retired.containsKey(id);
    }

    Retired getRetired(GeoNodeId id) {
        return retired.get(id);
    }

    /** Whether the walk passes the filter's delivery modes and demand level. */
    static boolean matches(Walk walk, GeoFilter filter) {
        if (filter == null) {
            return true;
        }
        if (filter.getDeliveryModes() != null && !filter.getDeliveryModes().contains(walk.mode)) {
            return false;
        }
        return filter.getDemandType() == null || DemandTypeCode.ALL.equals(filter.getDemandType())
                || filter.getDemandType().equals(walk.demand);
    }

    /** The walks under the node that pass the filter. */
    List<Walk> walksUnder(GeoNodeId id, GeoFilter filter) {
        List<Walk> result = new ArrayList<Walk>();
        for (Walk walk : walks.values()) {
            if (isUnder(walk.id, id) && matches(walk, filter)) {
                result.add(walk);
            }
        }
        return result;
    }

    /** The node with the counts of its walks that pass the filter; null when no walk lies under it. */
    public GeoNode node(GeoNodeId id, GeoFilter filter) {
        if (!exists(id)) {
            return null;
        }
        GeoNode node = new GeoNode(id);
        node.setDescription(description(id));
        int houses = 0;
        int apartments = 0;
        int farms = 0;
        int businesses = 0;
        int highDemand = 0;
        List<Walk> under = walksUnder(id, filter);
        for (Walk walk : under) {
            houses += walk.houses;
            apartments += walk.apartments;
            farms += walk.farms;
            businesses += walk.businesses;
            if (DemandTypeCode.HD.equals(walk.demand)) {
                highDemand++;
            }
        }
        node.setHouseCount(houses);
        node.setApartmentCount(apartments);
        node.setFarmCount(farms);
        node.setBusinessCount(businesses);
        node.setHighDemandWalkCount(highDemand);
        node.setTotalWalkCount(under.size());
        return node;
    }

    /**
     * The last level value of the id: the province, area, postal part or the walk ("LC 0001"); for a station its
     * kind, U (urban) or R (rural), which the coverage tree shows.
     */
    private String description(GeoNodeId id) {
        if (id.getNodeCount() == 2) {
            return walksUnder(id, null).get(0).installation.urban ? "U" : "R";
        }
        String text = id.toString();
        String last = text.substring(text.lastIndexOf(GeoNodeId.SEPARATOR) + 1);
        return id.getNodeCount() == 5 ? last.replace(GeoNodeId.MODE_SEPARATOR, " ") : last;
    }

    /** The children of the node (the provinces under the root) that have walks passing the filter. */
    public List<GeoNode> children(GeoNodeId parent, GeoFilter filter) {
        int level = isRoot(parent) ? 1 : parent.getNodeCount() + 1;
        Set<GeoNodeId> ids = new LinkedHashSet<GeoNodeId>();
        for (Walk walk : walksUnder(parent, filter)) {
            ids.add(prefix(walk.id, level));
        }
        List<GeoNode> result = new ArrayList<GeoNode>();
        for (GeoNodeId id : ids) {
            result.add(node(id, filter));
        }
        return result;
    }

    /** The ancestor of the id at the level (1 = province). */
    static GeoNodeId prefix(GeoNodeId id, int level) {
        GeoNodeId result = id;
        while (result.getNodeCount() > level) {
            result = result.getParentId();
        }
        return result;
    }

    Walk walk(GeoNodeId id) {
        return walks.get(id);
    }

    Collection<Walk> walks() {
        return walks.values();
    }

    Collection<Installation> installations() {
        return installations.values();
    }

    Installation installation(DeliveryInstallationId id) {
        return installations.get(id);
    }

    static DeliveryInstallation toDeliveryInstallation(Installation di) {
        int houses = 0;
        int apartments = 0;
        int farms = 0;
        int businesses = 0;
        for (Walk walk : di.walks) {
            houses += walk.houses;
            apartments += walk.apartments;
            farms += walk.farms;
            businesses += walk.businesses;
        }
        return new DeliveryInstallation(di.id, di.postalCode, di.province, di.city, di.address, di.name, di.deliveryArea,
                di.brickPiling, houses, apartments, farms, businesses, houses + apartments + farms + businesses,
                di.depositOutlet);
    }

    /** Whether a piece of the size class and weight may go by the mode: modes without a limit take every piece. */
    public boolean isModeValid(DeliveryModeCode mode, SizeClassCode sizeClass, BigDecimal weight) {
        if (!modeSizeClasses.containsKey(mode)) {
            return true;
        }
        if (sizeClass != null && !modeSizeClasses.get(mode).contains(sizeClass.toString())) {
            return false;
        }
        return weight == null || weight.compareTo(modeMaxWeight.get(mode)) <= 0;
    }

    /** The most pieces a bundle and bundles a container of the type hold, or null for a type without limits. */
    int[] containerLimits(String type) {
        return containers.get(type);
    }
}
