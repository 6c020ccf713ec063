/*
 * Jobs are rows of JOB keyed by a random UUID string, scoped by the two client-state values that
 * customerId() and categoryGroup() read, and both fail fast when these are unset. Name checks run
 * before every insert or rename, and counts are gathered per job by countByStatus, which
 * getJobStats and getActiveJobSummary both build on. Preferences are stored as XML in the job's
 * own row and fall back to the customer's through the workgroup service until first saved.
 */
package cpdt.client.job.service.impl;

import cpdt.client.exception.ClientCommonException;
import cpdt.client.job.service.JobService;
import cpdt.client.state.ClientState;
import cpdt.client.workgroup.service.WorkgroupService;
import cpdt.domain.common.CategoryGroupCode;
import cpdt.domain.common.CustomerId;
import cpdt.domain.common.JobId;
import cpdt.domain.dr.DeliveryRequestStatus;
import cpdt.domain.job.DrStatSummary;
import cpdt.domain.job.Job;
import cpdt.domain.job.JobSummary;
import cpdt.domain.mapper.xstream.XStreamJavaXMLMapper;
import cpdt.domain.preference.PreferenceSet;
import cpdt.rule.util.ApplicationMessages;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;

/**
 * The job folders of this computer, kept in the table JOB of the local database per on-behalf-of
 * customer and category group (both read from the client state). Each customer and group has one
 * default job, created the first time its jobs are read. The counts come from the delivery
 * requests kept locally in the table DELIVERY_REQUEST.
 */
public class JobServiceImpl implements JobService {

    /**
     * The columns jobMapper reads; every query mapped with jobMapper must select all three.
     */
    private static final String JOB_COLUMNS = "JOB_ID, NAME, DEFAULT_JOB";

    private final JdbcTemplate jdbcTemplate;
    private final ClientState clientState;
    private final WorkgroupService workgroupService;
    private final XStreamJavaXMLMapper mapper = new XStreamJavaXMLMapper();

    /**
     * Builds a Job from one JOB row; the id column holds the JobId's string form, as written by
     * create and getJobs.
     */
    private final RowMapper<Job> jobMapper = new RowMapper<Job>() {
        @Override
        public Job mapRow(ResultSet rs, int rowNum) throws SQLException {
            Job job = new Job(new JobId(rs.getString("JOB_ID")));
            job.setName(rs.getString("NAME"));
            job.setDefaultJob(rs.getBoolean("DEFAULT_JOB"));
            return job;
        }
    };

    public JobServiceImpl(DataSource dataSource, ClientState clientState, WorkgroupService workgroupService) {
        this.jdbcTemplate = new JdbcTemplate(dataSource);
        this.clientState = clientState;
        this.workgroupService = workgroupService;
    }

    @Override
    public Job newJob() {
        return new Job();
    }

    /**
     * Gives the job a new id and keeps it for the active customer and category group; the name must
     * not be taken by another of their jobs.
     */
    @Override
    public void create(Job job) {
        // A null own id means any job of the customer and group with that name clashes.
        checkNameFree(job.getName(), null);
        // The job gets its id only after the insert succeeds, so a failed insert leaves the passed
        // job without one.
        JobId id = new JobId(UUID.randomUUID().toString());
        // Jobs made here are never the default; only getJobs inserts a default job.
        jdbcTemplate.update("INSERT INTO JOB (JOB_ID, CUSTOMER_ID, CATEGORY_GROUP, NAME, DEFAULT_JOB) VALUES (?, ?, ?, ?, ?)",
                id.toString(), customerId(), categoryGroup(), job.getName(), Boolean.FALSE);
        job.setId(id);
    }

    @Override
    public void update(Job job) {
        // Passing the job's own id lets it keep its name or change only its letter case.
        checkNameFree(job.getName(), job.getId());
        jdbcTemplate.update("UPDATE JOB SET NAME = ? WHERE JOB_ID = ?", job.getName(), job.getId().toString());
    }

    /**
     * Deletes a job that holds no delivery requests; the default job stays.
     */
    @Override
    public void delete(JobId id) {
        // Spring's queryForObject throws when no row matches, so an unknown id fails here before
        // anything is deleted.
        Job job = getJob(id);
        if (job.isDefaultJob()) {
            throw new IllegalArgumentException("The default job cannot be deleted");
        }
        // Every status counts, voided ones included, so any delivery request in the job blocks
        // deletion.
        Integer drCount = jdbcTemplate.queryForObject("SELECT COUNT(*) FROM DELIVERY_REQUEST WHERE JOB_ID = ?",
                Integer.class, id.toString());
        if (drCount != null && drCount > 0) {
            throw new ClientCommonException(ApplicationMessages.JOB_HAS_DR);
        }
        jdbcTemplate.update("DELETE FROM JOB WHERE JOB_ID = ?", id.toString());
    }

    @Override
    public Job getJob(JobId id) {
        return jdbcTemplate.queryForObject("SELECT " + JOB_COLUMNS + " FROM JOB WHERE JOB_ID = ?", jobMapper,
                id.toString());
    }

    @Override
    public List<Job> getJobs() {
        String sql = "SELECT " + JOB_COLUMNS + " FROM JOB WHERE CUSTOMER_ID = ? AND CATEGORY_GROUP = ?";
        List<Job> jobs = jdbcTemplate.query(sql, jobMapper, customerId(), categoryGroup());
        // The default job is made on first read, with an empty name, and the list is read again so
        // it includes that row as mapped from the database.
        if (jobs.stream().noneMatch(Job::isDefaultJob)) {
            jdbcTemplate.update("INSERT INTO JOB (JOB_ID, CUSTOMER_ID, CATEGORY_GROUP, NAME, DEFAULT_JOB) VALUES (?, ?, ?, ?, ?)",
                    UUID.randomUUID().toString(), customerId(), categoryGroup(), "", Boolean.TRUE);
            jobs = jdbcTemplate.query(sql, jobMapper, customerId(), categoryGroup());
        }
        return jobs;
    }

    /**
     * The job's delivery requests counted by status. Every delivery request of this program is kept
     * in the local database, so the counts are complete whether or not only local ones are asked for.
     */
    @Override
    public DrStatSummary getJobStats(JobId id, boolean local) {
        // countByStatus has an entry for every status, so the unboxing below never meets null.
        Map<DeliveryRequestStatus, Integer> counts = countByStatus(id);
        DrStatSummary stats = new DrStatSummary();
        stats.setDraftCount(counts.get(DeliveryRequestStatus.DRAFT));
        stats.setSubmittedCount(counts.get(DeliveryRequestStatus.SUBMITTED));
        stats.setAcceptedCount(counts.get(DeliveryRequestStatus.ACCEPTED));
        stats.setRejectedCount(counts.get(DeliveryRequestStatus.REJECTED));
        stats.setPrintedCount(counts.get(DeliveryRequestStatus.PRINTED));
        stats.setProcessedCount(counts.get(DeliveryRequestStatus.PROCESSED));
        stats.setReconciledCount(counts.get(DeliveryRequestStatus.RECONCILED));
        stats.setUnreconcilableCount(counts.get(DeliveryRequestStatus.UNRECONCILABLE));
        // Submittable means draft or rejected: 3 drafts and 2 rejected give 5.
        stats.setSubmittableCount(counts.get(DeliveryRequestStatus.DRAFT) + counts.get(DeliveryRequestStatus.REJECTED));
        // The local flag is not read; the counts come from the local table either way.
        stats.setCountsComplete(true);
        return stats;
    }

    /**
     * The customer's jobs of the active category group that hold delivery requests not yet
     * reconciled (printed or processed), with their counts: all but the voided ones, and the
     * unreconcilable ones (which the reconcile dialog warns of).
     */
    @Override
    public Map<JobId, JobSummary> getActiveJobSummary(CustomerId customerId) {
        // The customer comes from the argument, but the category group still comes from the client
        // state.
        List<Job> jobs = jdbcTemplate.query("SELECT " + JOB_COLUMNS + " FROM JOB WHERE CUSTOMER_ID = ? AND CATEGORY_GROUP = ?",
                jobMapper, customerId.toString(), categoryGroup());
        // Keeps the jobs in the order the query returned them.
        Map<JobId, JobSummary> summaries = new LinkedHashMap<JobId, JobSummary>();
        for (Job job : jobs) {
            Map<DeliveryRequestStatus, Integer> counts = countByStatus(job.getId());
            // Example: 2 printed and 1 processed give 3, so the job is listed; with 0 it is left
            // out whatever else it holds.
            int unreconciled = counts.get(DeliveryRequestStatus.PRINTED) + counts.get(DeliveryRequestStatus.PROCESSED);
            if (unreconciled > 0) {
                JobSummary summary = new JobSummary();
                summary.setJobId(job.getId());
                summary.setName(job.getName());
                // Total minus voided: 1 draft, 2 printed, 1 processed and 4 voided give 8 − 4 = 4.
                summary.setDrCount(counts.values().stream().mapToInt(Integer::intValue).sum()
                        - counts.get(DeliveryRequestStatus.VOIDED));
                summary.setUnreconDrCount(counts.get(DeliveryRequestStatus.UNRECONCILABLE));
                summaries.put(job.getId(), summary);
            }
        }
        return summaries;
    }

    /**
     * The job's own preferences once saved; before that the customer's.
     */
    @Override
    public PreferenceSet getPreference(JobId id) {
        // A list instead of queryForObject, so a missing job or unsaved preferences give an empty
        // list rather than an exception.
        List<String> xml = jdbcTemplate.queryForList("SELECT PREFERENCE_XML FROM JOB WHERE JOB_ID = ? AND PREFERENCE_XML IS NOT NULL",
                String.class, id.toString());
        if (!xml.isEmpty()) {
            return (PreferenceSet) mapper.fromXML(xml.get(0));
        }
        // Until updatePreference is called, the job follows later changes to the customer's
        // preferences.
        return workgroupService.getPreference(clientState.getMoboCustomer());
    }

    @Override
    public void updatePreference(JobId id, PreferenceSet preferences) {
        jdbcTemplate.update("UPDATE JOB SET PREFERENCE_XML = ? WHERE JOB_ID = ?", mapper.toXML(preferences), id.toString());
    }

    private Map<DeliveryRequestStatus, Integer> countByStatus(JobId id) {
        // Every status starts at 0 so statuses with no rows read as 0, not null; callers add these
        // values and would fail on null.
        Map<DeliveryRequestStatus, Integer> counts = new EnumMap<DeliveryRequestStatus, Integer>(DeliveryRequestStatus.class);
        for (DeliveryRequestStatus status : DeliveryRequestStatus.values()) {
            counts.put(status, 0);
        }
        jdbcTemplate.query("SELECT STATUS, COUNT(*) FROM DELIVERY_REQUEST WHERE JOB_ID = ? GROUP BY STATUS",
                rs -> {
                    // valueOf throws IllegalArgumentException if STATUS holds a name that is not a
                    // DeliveryRequestStatus constant.
                    counts.put(DeliveryRequestStatus.valueOf(rs.getString(1)), rs.getInt(2));
                }, id.toString());
        return counts;
    }

    private void checkNameFree(String name, JobId ownId) {
        // Names compare case-insensitively within the customer and category group: "Paris" and
        // "PARIS" clash.
        List<String> ids = jdbcTemplate.queryForList(
                "SELECT JOB_ID FROM JOB WHERE CUSTOMER_ID = ? AND CATEGORY_GROUP = ? AND UPPER(NAME) = UPPER(?)",
                String.class, customerId(), categoryGroup(), name);
        for (String id : ids) {
            // With an own id, only a match on a different job is a clash.
            if (ownId == null || !id.equals(ownId.toString())) {
                throw new ClientCommonException(ApplicationMessages.DUPLICATE_JOB_NAME);
            }
        }
    }

    /**
     * Called before any SQL in create and update, so without a customer nothing is written.
     */
    private String customerId() {
        CustomerId customerId = clientState.getMoboCustomer();
        if (customerId == null) {
            throw new IllegalStateException("No on-behalf-of customer is loaded");
        }
        return customerId.toString();
    }

    /**
     * Same guard for the category group; it is part of every job's scope.
     */
    private String categoryGroup() {
        CategoryGroupCode code = clientState.getCategoryGroupCode();
        if (code == null) {
            throw new IllegalStateException("No category group is active");
        }
        return code.toString();
    }
}
