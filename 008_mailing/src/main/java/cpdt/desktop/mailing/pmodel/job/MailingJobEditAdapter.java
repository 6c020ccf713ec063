/*
 * An abstract job edit adapter for mailing delivery requests. It refuses to delete requests whose
 * status is outside the deletable set. It sends transmit either to the delivery request list model
 * or to the active edit adapter, depending on which of the two is active. It also reads the job's
 * mailing preferences through the job service to tell whether a delivery request template is set.
 */
package cpdt.desktop.mailing.pmodel.job;

import cpdt.desktop.global.BeanManager;
import cpdt.desktop.mailing.pmodel.mailing.MailingDRModel;
import cpdt.desktop.mailing.pmodel.mailing.MailingDrListModel;
import cpdt.desktop.mailing.pmodel.mailing.MailingEditAdapter;
import cpdt.desktop.pmodel.CategoryGroupMainModel;
import cpdt.desktop.pmodel.job.JobEditAdapter;
import cpdt.desktop.pmodel.job.JobModel;
import cpdt.domain.dr.DeliveryRequestStatus;
import cpdt.domain.job.Job;
import cpdt.domain.mailing.DrTemplateId;
import cpdt.domain.mailing.MailingConst;
import cpdt.domain.mailing.preference.MailingPreference;
import cpdt.domain.preference.PreferenceSet;
import cpdt.rule.util.ApplicationMessages;

import java.awt.event.ActionEvent;

public abstract class MailingJobEditAdapter extends JobEditAdapter<MailingDRModel> {
	
	private static final long serialVersionUID = 3135680533813273179L;

	public MailingJobEditAdapter(CategoryGroupMainModel mainModel, Job job) {
		super(mainModel, job);
	}
	
	public MailingJobEditAdapter(CategoryGroupMainModel mainModel, JobModel job) {
		super(mainModel, job);
	}

	@Override
	public boolean canDelete(MailingDRModel dr) {
		// The status is read by property name. A non-deletable status shows M8022 with no event
		// source, so deletion stops.
		DeliveryRequestStatus status = (DeliveryRequestStatus) dr.getValue("status");
		if (!DeliveryRequestStatus.DELETABLE_STATUS.contains(status)) {
			BeanManager.getMessageDialog().showLocalizedError(null, ApplicationMessages.M8022);
			return false;			
		}
		return true;
	}

	/**
	 * Transmit the active model
	 */
	public void transmit(ActionEvent e) {
		// The casts need the list model to be a MailingDrListModel and the edit adapter a
		// MailingEditAdapter; any other type throws ClassCastException.
		if (isDRListActiveModel()) {
			((MailingDrListModel)getDRListModel()).transmit(e);
		} else {
			((MailingEditAdapter)getActiveEditAdapter()).transmit(e);
		}
	}
	
	/**
	 * Test to see if the job has a job template.
	 */
	public boolean jobHasTemplate() {
		// The preferences are fetched freshly from the job service on each call, keyed by the id
		// of the bean nested in this adapter's bean.
		PreferenceSet prefs = BeanManager.getJobService().getPreference(getBean().getBean().getId());
		MailingPreference mailPrefs = prefs.getPreference(MailingConst.PREFERENCE_CATEGORY);
		DrTemplateId templateId = mailPrefs.getDrTemplate().getDrTemplateId();
		// True only when the template from the mailing preference category has a non-null template
		// id.
		return templateId != null;
	}
	
}
