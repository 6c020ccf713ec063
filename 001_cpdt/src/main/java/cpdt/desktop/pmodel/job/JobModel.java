package cpdt.desktop.pmodel.job;

import cpdt.desktop.pmodel.wrapper.WrappedBeanModel;
import cpdt.domain.job.Job;

/**
 *
 * 
 *         Holder of Job object suitable for GUI binding
 * 
 */
public class JobModel extends WrappedBeanModel<Job> {

	public static final String PROP_SHOW_REFESH_PANEL = "showRefreshPanel";

	/**
	 * Starts true, so a new job model shows the refresh panel until the setter turns it off.
	 */
	private boolean showRefreshPanel = true;

	/**
	 * Create a model around a job.
	 * 
	 * @param job
	 */
	public JobModel(Job job) {
		super(job);
	}

	public boolean isShowRefreshPanel() {
		return showRefreshPanel;
	}

	public void setShowRefreshPanel(boolean showRefreshPanel) {
		this.showRefreshPanel = showRefreshPanel;
	}

}
