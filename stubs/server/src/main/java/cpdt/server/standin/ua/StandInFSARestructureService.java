// Stand-in for the vendor's server: the check of unaddressed-mail orders against restructures of the forward
// sortation areas, from the coverage seed and the orders the server keeps.
package cpdt.server.standin.ua;

import cpdt.client.dr.service.DeliveryRequestService;
import cpdt.client.ua.restructure.service.FSARestructureService;
import cpdt.domain.common.DeliveryRequestId;
import cpdt.domain.common.GeoNodeId;
import cpdt.domain.common.RegionCode;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.dr.DeliverySpecification;
import cpdt.domain.ua.restructure.FSARestructureMissingGeoNodes;
import cpdt.domain.ua.restructure.NodeDescription;

/**
 * The coverage nodes an order's pieces name that the coverage no longer holds, described by their levels (an urban
 * node is province|station|city|FSA|walk, a rural one province|station|FSA|LDU|walk).
 */
public class StandInFSARestructureService implements FSARestructureService {

    private final UaCoverage coverage;
    private final DeliveryRequestService deliveryRequestService;

    public StandInFSARestructureService(UaCoverage coverage, DeliveryRequestService deliveryRequestService) {
        this.coverage = coverage;
        this.deliveryRequestService = deliveryRequestService;
    }

    @Override
    public FSARestructureMissingGeoNodes getMissingGeoNodes(DeliveryRequestId drId) {
        DeliveryRequest dr = deliveryRequestService.getDeliveryRequest(drId);
        if (dr == null) {
            throw new IllegalArgumentException("The server has no request " + drId);
        }
        FSARestructureMissingGeoNodes missing = new FSARestructureMissingGeoNodes();
        if (dr.getDeliverySpecList() != null) {
            for (DeliverySpecification ds : dr.getDeliverySpecList()) {
                for (GeoNodeId id : geoNodeKeys(ds)) {
                    if (!coverage.exists(id)) {
                        missing.getMissingNodes().add(describe(ds, id));
                    }
                }
            }
        }
        missing.setDrValid(missing.getMissingNodes().isEmpty());
        return missing;
    }

    @Override
    public FSARestructureMissingGeoNodes isDrValid(DeliveryRequestId drId) {
        return getMissingGeoNodes(drId);
    }

    static java.util.List<GeoNodeId> geoNodeKeys(DeliverySpecification ds) {
        if (ds.getDestination() == null || ds.getDestination().getTargetArea() == null
                || ds.getDestination().getTargetArea().getGeoSpec() == null
                || ds.getDestination().getTargetArea().getGeoSpec().getGeonodeKeys() == null) {
            return new java.util.ArrayList<GeoNodeId>();
        }
        return ds.getDestination().getTargetArea().getGeoSpec().getGeonodeKeys();
    }

    private NodeDescription describe(DeliverySpecification ds, GeoNodeId id) {
        NodeDescription node = new NodeDescription();
        node.setNodeID(id);
        node.setDsID(ds.getId());
        node.setProvince(new RegionCode(UaCoverage.prefix(id, 1).toString()));
        node.setUrban(id.isUrban());
        if (id.isUrban()) {
            node.setCity(id.getLevel3Value());
            node.setFsa(id.getLevel4Value());
        } else {
            node.setFsa(id.getLevel3Value());
            node.setLdu(id.getLevel4Value());
        }
        UaCoverage.Retired retired = coverage.getRetired(id);
        if (retired != null && node.getCity() == null) {
            node.setCity(retired.city);
        }
        if (id.getNodeCount() == 5) {
            node.setWalk(id.getDlvryTypeCode() + " " + id.getDlvryTypeId());
        }
        return node;
    }
}
