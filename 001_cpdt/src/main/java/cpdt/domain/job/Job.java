/*
 * Holds a job as a mutable bean: an identifier, a display name and a flag that marks it as the
 * default job, each read and replaced through plain accessors.
 */
package cpdt.domain.job;

import cpdt.domain.common.JobId;

/**
 * A folder of delivery requests.
 */
public class Job {

    private JobId id;
    private String name;
    private boolean defaultJob;

    /**
     * The no-argument constructor leaves id and name null and defaultJob false, so getId returns
     * null until setId is called or the other constructor is used.
     */
    public Job() {
    }

    public Job(JobId id) {
        this.id = id;
    }

    public JobId getId() {
        return id;
    }

    public void setId(JobId id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isDefaultJob() {
        return defaultJob;
    }

    public void setDefaultJob(boolean defaultJob) {
        this.defaultJob = defaultJob;
    }
}
