/*
 * Links a job to the delivery request template chosen for it, held as two identifiers that start
 * null and are set through plain setters.
 */
package cpdt.domain.mailing.preference;

import cpdt.domain.common.JobId;
import cpdt.domain.mailing.DrTemplateId;

import java.io.Serializable;

/**
 * The template new delivery requests of a job start from.
 */
public class DrTemplatePreference implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Stores only the template's id, not the DrTemplate itself.
     */
    private DrTemplateId drTemplateId;
    private JobId jobId;

    public DrTemplateId getDrTemplateId() {
        return drTemplateId;
    }

    public void setDrTemplateId(DrTemplateId drTemplateId) {
        this.drTemplateId = drTemplateId;
    }

    public JobId getJobId() {
        return jobId;
    }

    public void setJobId(JobId jobId) {
        this.jobId = jobId;
    }
}
