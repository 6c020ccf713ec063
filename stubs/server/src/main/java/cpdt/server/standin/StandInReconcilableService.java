// Stand-in for the vendor's server: which customers have items waiting for end of day (beans reconcilableService, reconCustomerService).
package cpdt.server.standin;

import cpdt.domain.common.CategoryGroupCode;
import cpdt.domain.common.CustomerId;
import cpdt.domain.common.WorkgroupId;
import cpdt.domain.customer.ReconcilableService;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.dr.DeliveryRequestStatus;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The workgroup's customer and the customers it mails on behalf of that have printed or processed
 * requests of the category group which no end of day holds yet, from the requests the stand-in keeps.
 */
public class StandInReconcilableService implements ReconcilableService {

    private final StandInDeliveryRequestService deliveryRequests;
    private final ServerStore store;

    public StandInReconcilableService(StandInDeliveryRequestService deliveryRequests, ServerStore store) {
        this.deliveryRequests = deliveryRequests;
        this.store = store;
    }

    @Override
    public Collection<CustomerId> findReconcilableMoboCustomers(WorkgroupId workgroupId, CategoryGroupCode categoryGroup) {
        Set<CustomerId> customers = new LinkedHashSet<CustomerId>();
        synchronized (store) {
            ServerStore.WorkgroupRecord workgroup = workgroupId == null ? null : store.getWorkgroups().get(workgroupId);
            CustomerId owner = workgroup == null ? store.getActiveCustomer() : workgroup.customer;
            customers.add(owner);
            for (ServerStore.MoboLink link : store.getMoboLinks()) {
                if (owner.equals(link.owner)) {
                    customers.add(link.mobo);
                }
            }
        }
        Set<CustomerId> reconcilable = new LinkedHashSet<CustomerId>();
        for (DeliveryRequest dr : deliveryRequests.getRequests()) {
            boolean printed = DeliveryRequestStatus.PRINTED.equals(dr.getStatus()) || DeliveryRequestStatus.PROCESSED.equals(dr.getStatus());
            CustomerId behalf = dr.getSettlementDetails() == null ? null : dr.getSettlementDetails().getMailedOnBehalfOfCustomer();
            CategoryGroupCode group;
            synchronized (store) {
                group = store.getCategoryGroups().get(dr.getCategory());
            }
            if (printed && customers.contains(behalf) && (categoryGroup == null || categoryGroup.equals(group))) {
                reconcilable.add(behalf);
            }
        }
        // in the order of the workgroup's customers
        customers.retainAll(reconcilable);
        return customers;
    }
}
