package cpdt.client.ua.restructure.service;

import cpdt.domain.common.DeliveryRequestId;
import cpdt.domain.ua.restructure.FSARestructureMissingGeoNodes;

/**
 * Checks delivery requests against changes to the forward sortation areas.
 */
public interface FSARestructureService {

    FSARestructureMissingGeoNodes getMissingGeoNodes(DeliveryRequestId drId);

    FSARestructureMissingGeoNodes isDrValid(DeliveryRequestId drId);
}
