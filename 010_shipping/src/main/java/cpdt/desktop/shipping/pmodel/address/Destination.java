package cpdt.desktop.shipping.pmodel.address;

import cpdt.domain.job.Job;

/**
 * The folder (job) that bulk shipment items go into: an existing job, or a new one by name.
 */
public class Destination {

    /** True when a new job is to be created under jobName. */
    private boolean newJob;

    private String jobName;

    private Job job;

    public boolean isNewJob() {
        return newJob;
    }

    public void setNewJob(boolean newJob) {
        this.newJob = newJob;
    }

    public String getJobName() {
        return jobName;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public Job getJob() {
        return job;
    }

    public void setJob(Job job) {
        this.job = job;
    }
}
