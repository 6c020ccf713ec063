package cpdt.desktop.comparators;

import cpdt.domain.job.Job;

import java.util.Comparator;

/**
 * Orders jobs with the default job first, then by name ignoring case.
 */
public class JobComparator implements Comparator<Job> {

    private final CaseInsensitiveStringComparator nameComparator = new CaseInsensitiveStringComparator();

    public JobComparator() {}

    @Override
    public int compare(Job job1, Job job2) {
        if (job1.isDefaultJob() != job2.isDefaultJob()) {
            return job1.isDefaultJob() ? -1 : 1;
        }
        return nameComparator.compare(job1.getName(), job2.getName());
    }
}
