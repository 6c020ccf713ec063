/*
 * Presents a destination's job choice for editing and checks it. Toggling the new-job flag clears
 * earlier validation messages and resets both the typed job name and the selected job. The job
 * combo is built on first request from the job service's list, sorted with the default job first.
 * Picking an item writes straight into the model's job value. validate() refreshes one shared
 * result model that views can bind to.
 */
package cpdt.desktop.shipping.pmodel.address;

import com.jgoodies.binding.list.SelectionInList;
import com.jgoodies.binding.value.ValueModel;
import com.jgoodies.validation.Severity;
import com.jgoodies.validation.ValidationResult;
import com.jgoodies.validation.ValidationResultModel;

import cpdt.desktop.global.BeanManager;
import cpdt.desktop.pmodel.wrapper.WrappedBeanAdapter;
import cpdt.desktop.util.ResettableValidationResultModel;
import cpdt.desktop.validation.CPDTValidationMessage;
import cpdt.domain.job.Job;
import cpdt.rule.util.ApplicationMessages;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The PresentationModel adapter for Destination. This class is for edit use.
 */
public final class DestinationAdapter extends
		WrappedBeanAdapter<DestinationModel> {

	private SelectionInList<Job> jobSelectionInList; // combo model
	/**
	 * Created once per adapter and reused; validate() replaces its contents, never the object
	 * itself.
	 */
	private ResettableValidationResultModel validationResult;

	public DestinationAdapter() {
		this(new DestinationModel(new Destination()));
	}

	public DestinationAdapter(DestinationModel model) {
		super(model, true);
		validationResult = new ResettableValidationResultModel();
		initEventHandling();
	}

	private void initEventHandling() {
		PropertyChangeListener pcl = new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				// Reset first so a duplicate-name error from the previous mode does not linger
				// after switching.
				validationResult.setResult(new ValidationResult());
				getValueModel(DestinationModel.JOB_NAME).setValue("");
				getValueModel(DestinationModel.JOB).setValue(null);
			}
		};
		ValueModel valueModel = getValueModel(DestinationModel.NEW_JOB);
		valueModel.addValueChangeListener(pcl);
	}

	/*************** Combo model ***************/
	public SelectionInList<Job> getJobSelectionInList() {
		// The job list is read only on this first call; later calls return the same instance and
		// its selection.
		if (jobSelectionInList == null) {
			jobSelectionInList = new SelectionInList<Job>(getJobList(),
					getValueModel(DestinationModel.JOB));
		}
		return jobSelectionInList;
	}

	private List<Job> getJobList() {
		List<Job> jobs = BeanManager.getJobService().getJobs();
		// Default job first, the rest by name ignoring case
		Comparator<Job> comparator = new Comparator<Job>() {
			public boolean equals(Object object) {
				return false;
			}

			public int compare(Job e1, Job e2) {
				// Default jobs sort before all others; e.g. Alpha, default Zeta, beta gives Zeta,
				// Alpha, beta.
				if (e1.isDefaultJob()) {
					if (e2.isDefaultJob())
						return 0;
					else
						return -1;
				} else {
					if (e2.isDefaultJob())
						return 1;
					else
						return e1.getName().compareToIgnoreCase(e2.getName());
				}
			}
		};
		Collections.sort(jobs, comparator);
		return jobs;
	}

	public ValidationResultModel validate() {
		ValidationResult results = new ValidationResult();
		if (getBean().getBean().isNewJob()) {
			String jobName = getBean().getBean().getJobName();
			List<Job> existJobList = getJobList();
			for (Job job : existJobList) {
				// The match is case-sensitive, so 'Main' against an existing 'main' raises no
				// error; the break keeps it to one message.
				if (job.getName().equals(jobName)) {
					CPDTValidationMessage valMsg = new CPDTValidationMessage(
							BeanManager.getNumberedMessages()
							.getLocalizedString(
									ApplicationMessages.DUPLICATE_JOB_NAME,
									new Object[] { jobName }),
									Severity.ERROR, DestinationModel.JOB_NAME);
					results.add(valMsg);
					break;
				}
			}
		}
		// The same model object is returned each time, so bound listeners see the replaced result.
		validationResult.setResult(results);
		return validationResult;
	}

	public ValidationResultModel getValidationResultModel() {
		return validationResult;
	}

}
