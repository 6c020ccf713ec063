/*
 * Workgroup operations scoped by customer: listing, fetching and creating workgroups, binding a
 * workgroup to a user for a customer, and reading and saving the customer's preference set.
 */
package cpdt.client.workgroup.service;

import cpdt.domain.common.CustomerId;
import cpdt.domain.common.Workgroup;
import cpdt.domain.common.WorkgroupId;
import cpdt.domain.preference.PreferenceSet;
import java.util.List;

public interface WorkgroupService {

    List<Workgroup> getByCustomerNumber(CustomerId customerId);

    /** Stores the new workgroup and gives it its id. */
    void create(Workgroup workgroup);

    void bindWorkgroupToUser(WorkgroupId workgroupId, String userId, CustomerId customerId);

    Workgroup getWorkgroup(WorkgroupId id);

    PreferenceSet getPreference(CustomerId customerId);

    void updatePreference(CustomerId customerId, PreferenceSet preferences);
}
