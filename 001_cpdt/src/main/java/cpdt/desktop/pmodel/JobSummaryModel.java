/*
 * Wraps a JobSummary and adds a selection flag that starts true. Only the "selected" constant
 * matches a getter here; the id, name and two count names have no accessor in this class.
 */
package cpdt.desktop.pmodel;

import cpdt.desktop.pmodel.wrapper.WrappedBeanModel;
import cpdt.domain.job.JobSummary;

public class JobSummaryModel extends WrappedBeanModel<JobSummary> {
    public static final String PROP_SELECTED = "selected";
    public static final String PROP_ID = "jobId";
    public static final String PROP_NAME = "name";
    public static final String PROP_DR_COUNT = "drCount";
    public static final String PROP_UNRECON_DR_COUNT = "unreconDrCount";
    
    private boolean selected = true;

    public JobSummaryModel(JobSummary jobSummary) {
        super(jobSummary);
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
