/*
 * Wraps a MailingPreference together with its job id, keeping the id in the bean's
 * "drTemplate.jobId" path rather than in a field of its own.
 */
package cpdt.desktop.mailing.preference;

import cpdt.desktop.dialogtreeview.pmodel.AbstractBeanModel;
import cpdt.desktop.global.BeanManager;
import cpdt.domain.common.JobId;
import cpdt.domain.mailing.preference.MailingPreference;

public class JobPreferencesModel extends AbstractBeanModel<MailingPreference> {

    public JobPreferencesModel(MailingPreference preference, JobId jobId) {
        super(preference);
        setJobId(jobId);
    }

    @Override
    public JobPreferencesModel duplicate() {
        // Builds a new model over a copy made by the domain object cloner and carries over the
        // same job id.
        return new JobPreferencesModel(BeanManager.getDomainObjectCloner().createClone(this.getBean()), getJobId());
    }

    public JobId getJobId() {
        return (JobId) getValue("drTemplate.jobId");
    }

    public void setJobId(JobId jobId) {
        setValue("drTemplate.jobId", jobId);
    }

}
