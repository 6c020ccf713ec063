/*
 * Pairs a customer with a workgroup. Both fields start null under the implicit constructor and are
 * set independently, so either one may be absent when read.
 */
package cpdt.domain.common;

import java.io.Serializable;

/**
 * A customer, and the workgroup the user mails for it in.
 */
public class MailedBy implements Serializable {

    private static final long serialVersionUID = 1L;

    private CustomerId customer;
    private WorkgroupId workgroup;

    public CustomerId getCustomer() {
        return customer;
    }

    public void setCustomer(CustomerId customer) {
        this.customer = customer;
    }

    public WorkgroupId getWorkgroup() {
        return workgroup;
    }

    public void setWorkgroup(WorkgroupId workgroup) {
        this.workgroup = workgroup;
    }
}
