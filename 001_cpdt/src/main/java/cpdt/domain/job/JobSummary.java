/*
 * Carries one job's row in a summary: its id and name, how many delivery requests it has, how many
 * of those are not yet reconciled, and a selection flag. The accessors only store and return the
 * fields; nothing here computes the counts or checks that the unreconciled count stays within the
 * total.
 */
package cpdt.domain.job;

import cpdt.domain.common.JobId;

/**
 * Number of delivery requests of a job, and how many of them are not reconciled yet.
 */
public class JobSummary {

    private JobId jobId;
    private String name;
    /**
     * Boxed Integer, so an unset count is null rather than zero; unboxing it into an int throws
     * NullPointerException.
     */
    private Integer drCount;
    private Integer unreconDrCount;
    /**
     * Primitive flag, so it starts false on a new summary.
     */
    private boolean selected;

    public JobSummary() {
    }

    public JobId getJobId() {
        return jobId;
    }

    public void setJobId(JobId jobId) {
        this.jobId = jobId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getDrCount() {
        return drCount;
    }

    public void setDrCount(Integer drCount) {
        this.drCount = drCount;
    }

    public Integer getUnreconDrCount() {
        return unreconDrCount;
    }

    public void setUnreconDrCount(Integer unreconDrCount) {
        this.unreconDrCount = unreconDrCount;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
