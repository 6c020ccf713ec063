/*
 * Plain mutable bean holding the signed-in user's session values, with no checks and no events of
 * its own. ClientState wraps one instance, creates it on first write and fires the change events;
 * every field stays null until it is set.
 */
package cpdt.client.state;

import cpdt.domain.common.CategoryGroupCode;
import cpdt.domain.common.CustomerId;
import cpdt.domain.common.MailedBy;
import cpdt.domain.common.WorkgroupId;

import java.util.List;

/**
 * The session state of a signed-in user, as the login fills it and the wizards complete it.
 */
public class ClientStateData {

    /**
     * ClientState has no accessor for this field; read it through getClientStateData().
     */
    private String userId;
    /**
     * ClientState reads this value but has no setter for it, so only code holding this object can
     * set it.
     */
    private String clientRegistrationId;
    private List<MailedBy> mailedBy;
    private CustomerId activeCustomer;
    private WorkgroupId workgroup;
    private CustomerId moboCustomer;
    private CategoryGroupCode categoryGroupCode;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getClientRegistrationId() {
        return clientRegistrationId;
    }

    public void setClientRegistrationId(String clientRegistrationId) {
        this.clientRegistrationId = clientRegistrationId;
    }

    public List<MailedBy> getMailedBy() {
        return mailedBy;
    }

    public void setMailedBy(List<MailedBy> mailedBy) {
        // Stores the caller's list reference as given, so later changes to that list show here.
        this.mailedBy = mailedBy;
    }

    public CustomerId getActiveCustomer() {
        return activeCustomer;
    }

    public void setActiveCustomer(CustomerId activeCustomer) {
        this.activeCustomer = activeCustomer;
    }

    public WorkgroupId getWorkgroup() {
        return workgroup;
    }

    public void setWorkgroup(WorkgroupId workgroup) {
        this.workgroup = workgroup;
    }

    public CustomerId getMoboCustomer() {
        return moboCustomer;
    }

    public void setMoboCustomer(CustomerId moboCustomer) {
        this.moboCustomer = moboCustomer;
    }

    public CategoryGroupCode getCategoryGroupCode() {
        return categoryGroupCode;
    }

    public void setCategoryGroupCode(CategoryGroupCode categoryGroupCode) {
        this.categoryGroupCode = categoryGroupCode;
    }
}
