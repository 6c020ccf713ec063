package cpdt.client.job.service;

import cpdt.domain.common.CustomerId;
import cpdt.domain.common.JobId;
import cpdt.domain.job.DrStatSummary;
import cpdt.domain.job.Job;
import cpdt.domain.job.JobSummary;
import cpdt.domain.preference.PreferenceSet;
import java.util.List;
import java.util.Map;

/**
 * Jobs: the folders delivery requests are kept in.
 */
public interface JobService {

    Job newJob();

    void create(Job job);

    void update(Job job);

    void delete(JobId id);

    Job getJob(JobId id);

    /** All jobs; the default job is always among them. */
    List<Job> getJobs();

    DrStatSummary getJobStats(JobId id, boolean local);

    Map<JobId, JobSummary> getActiveJobSummary(CustomerId customerId);

    PreferenceSet getPreference(JobId id);

    void updatePreference(JobId id, PreferenceSet preferences);
}
