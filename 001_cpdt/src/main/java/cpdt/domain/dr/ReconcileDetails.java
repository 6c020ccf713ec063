/*
 * Holds the reconciliation values of a delivery request: a PO number, a job name and the reconcile
 * date, all null until set.
 */
package cpdt.domain.dr;

import java.util.Date;

/**
 * Reconciliation (end of day) data of a processed delivery request.
 */
public class ReconcileDetails {

    private String poNumber;
    private String jobName;
    /**
     * Date is mutable and stored by reference, so changing the passed or returned object changes
     * this value.
     */
    private Date reconcileDate;

    public ReconcileDetails() {
    }

    public String getPoNumber() {
        return poNumber;
    }

    public void setPoNumber(String poNumber) {
        this.poNumber = poNumber;
    }

    public String getJobName() {
        return jobName;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public Date getReconcileDate() {
        return reconcileDate;
    }

    public void setReconcileDate(Date reconcileDate) {
        this.reconcileDate = reconcileDate;
    }
}
