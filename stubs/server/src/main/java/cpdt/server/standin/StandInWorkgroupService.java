// Stand-in for the vendor's server: its workgroup service (bean remoteWorkgroupService, which the program's workgroupService hands the workgroup calls to).
package cpdt.server.standin;

import cpdt.client.state.ClientState;
import cpdt.client.workgroup.service.WorkgroupService;
import cpdt.domain.common.CustomerId;
import cpdt.domain.common.MailedBy;
import cpdt.domain.common.MailingAddress;
import cpdt.domain.common.Workgroup;
import cpdt.domain.common.WorkgroupId;
import cpdt.domain.preference.GeneralMoboPreference;
import cpdt.domain.preference.GeneralPreference;
import cpdt.domain.preference.PreferenceSet;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.SerializationUtils;
import org.apache.commons.lang.StringUtils;

/**
 * The workgroups of each customer, the workgroup each user is bound to per customer, and the
 * preferences kept per workgroup and customer.
 */
public class StandInWorkgroupService implements WorkgroupService {

    private final ServerStore store;

    public StandInWorkgroupService(ServerStore store) {
        this.store = store;
    }

    private static Workgroup copy(Workgroup workgroup) {
        Workgroup copy = new Workgroup();
        copy.setId(workgroup.getId());
        copy.setWorkgroupDesc(workgroup.getWorkgroupDesc());
        return copy;
    }

    @Override
    public List<Workgroup> getByCustomerNumber(CustomerId customerId) {
        List<Workgroup> result = new ArrayList<Workgroup>();
        synchronized (store) {
            for (ServerStore.WorkgroupRecord record : store.getWorkgroups().values()) {
                if (record.customer.equals(customerId)) {
                    result.add(copy(record.workgroup));
                }
            }
        }
        return result;
    }

    /**
     * Creates the workgroup for the session's mailed-by customer under the next free number; its
     * name must be given and not yet used by that customer.
     */
    @Override
    public void create(Workgroup workgroup) {
        synchronized (store) {
            CustomerId customer = store.getActiveCustomer();
            String name = StringUtils.trimToNull(workgroup.getWorkgroupDesc());
            if (name == null) {
                throw ServerStore.refusal(ServerStore.WORKGROUP_SERVICE, "WORKGROUP_NAME_REQUIRED",
                        "A workgroup needs a name.");
            }
            int highest = 0;
            for (ServerStore.WorkgroupRecord record : store.getWorkgroups().values()) {
                if (record.customer.equals(customer) && name.equalsIgnoreCase(record.workgroup.getWorkgroupDesc())) {
                    throw ServerStore.refusal(ServerStore.WORKGROUP_SERVICE, "WORKGROUP_NAME_EXISTS",
                            "Workgroup {0} already exists.", name);
                }
                if (record.workgroup.getId().toString().matches("\\d+")) {
                    highest = Math.max(highest, Integer.parseInt(record.workgroup.getId().toString()));
                }
            }
            ServerStore.WorkgroupRecord record = new ServerStore.WorkgroupRecord();
            record.customer = customer;
            record.workgroup = new Workgroup();
            record.workgroup.setId(new WorkgroupId(String.valueOf(highest + 1)));
            record.workgroup.setWorkgroupDesc(name);
            store.getWorkgroups().put(record.workgroup.getId(), record);
            workgroup.setId(record.workgroup.getId());
            workgroup.setWorkgroupDesc(name);
        }
    }

    /**
     * Binds the user to the customer's workgroup from now on; when it is the signed-in user working
     * for that customer, the session's workgroup becomes this one.
     */
    @Override
    public void bindWorkgroupToUser(WorkgroupId workgroupId, String userId, CustomerId customerId) {
        boolean currentSession;
        synchronized (store) {
            ServerStore.WorkgroupRecord record = workgroupId == null ? null : store.getWorkgroups().get(workgroupId);
            if (record == null || !record.customer.equals(customerId)) {
                throw ServerStore.refusal(ServerStore.WORKGROUP_SERVICE, "WORKGROUP_NOT_FOUND",
                        "Customer {0} has no workgroup {1}.", String.valueOf(customerId), String.valueOf(workgroupId));
            }
            ServerStore.UserRecord user = store.getUser(userId);
            if (user == null) {
                throw ServerStore.refusal(ServerStore.WORKGROUP_SERVICE, "USER_NOT_FOUND",
                        "User {0} is not known.", String.valueOf(userId));
            }
            MailedBy binding = null;
            for (MailedBy mailedBy : user.mailedBy) {
                if (mailedBy.getCustomer().equals(customerId)) {
                    binding = mailedBy;
                }
            }
            if (binding == null) {
                binding = new MailedBy();
                binding.setCustomer(customerId);
                user.mailedBy.add(binding);
            }
            binding.setWorkgroup(workgroupId);
            currentSession = user == store.getSignedInUser();
        }
        ClientState clientState = store.getClientState();
        if (currentSession && customerId.equals(clientState.getActiveCustomer())) {
            clientState.setWorkgroup(workgroupId);
        }
    }

    @Override
    public Workgroup getWorkgroup(WorkgroupId id) {
        synchronized (store) {
            ServerStore.WorkgroupRecord record = id == null ? null : store.getWorkgroups().get(id);
            if (record == null) {
                throw ServerStore.refusal(ServerStore.WORKGROUP_SERVICE, "WORKGROUP_NOT_FOUND",
                        "Workgroup {0} is not known.", String.valueOf(id));
            }
            return copy(record.workgroup);
        }
    }

    /**
     * The preferences of the session's workgroup for the customer. A customer without saved
     * preferences gets the general ones with the customer's address on file.
     */
    @Override
    public PreferenceSet getPreference(CustomerId customerId) {
        synchronized (store) {
            PreferenceSet saved = store.getPreferences().get(key(customerId));
            if (saved != null) {
                return (PreferenceSet) SerializationUtils.clone(saved);
            }
            PreferenceSet preferences = new PreferenceSet();
            preferences.getPreferences().put(GeneralPreference.PREFERENCE_CATEGORY, new GeneralPreference());
            GeneralMoboPreference mobo = new GeneralMoboPreference();
            ServerStore.CustomerRecord customer = store.getCustomerRecord(customerId);
            if (customer.customer.getContactMailingAddress() != null) {
                mobo.getCustomerAddress().getCustomerContactInfo().setMailingAddress(
                        (MailingAddress) SerializationUtils.clone(customer.customer.getContactMailingAddress()));
            }
            preferences.getPreferences().put(GeneralMoboPreference.PREFERENCE_CATEGORY, mobo);
            return preferences;
        }
    }

    @Override
    public void updatePreference(CustomerId customerId, PreferenceSet preferences) {
        synchronized (store) {
            store.getCustomerRecord(customerId);
            store.getPreferences().put(key(customerId), (PreferenceSet) SerializationUtils.clone(preferences));
        }
    }

    private String key(CustomerId customerId) {
        WorkgroupId workgroup = store.getClientState().getWorkgroup();
        if (workgroup == null) {
            throw ServerStore.refusal(ServerStore.WORKGROUP_SERVICE, "NO_ACTIVE_WORKGROUP",
                    "No workgroup is selected for this session.");
        }
        return ServerStore.preferenceKey(workgroup, customerId);
    }
}
