/*
 * Reports whether a request is LOCAL, IN_TRANSIT or REMOTE.
 */
package cpdt.client.dr.service;

import cpdt.domain.common.DeliveryRequestId;

public interface StorageStateService {

    StorageState getStorageState(DeliveryRequestId id);
}
