/*
 * Adapts the shared job editor to shipping DRs: it supplies a shipping DR list, routes print and
 * delete either to that list or to the single DR editor depending on which is active, and exports
 * the job's DRs to a file through the background task runner. Export success is read from a
 * completion activity that records whether an error message was produced, and setup failures are
 * shown as a localized error dialog.
 */
package cpdt.desktop.shipping.pmodel.job;

import cpdt.client.exception.ClientCommonException;
import cpdt.client.task.Task;
import cpdt.client.task.TaskResult;
import cpdt.desktop.backgroundtasks.DisplayMessageTaskCompletionActivity;
import cpdt.desktop.backgroundtasks.TaskConfiguration;
import cpdt.desktop.backgroundtasks.TaskDescriptor;
import cpdt.desktop.backgroundtasks.TaskRunner;
import cpdt.desktop.fooshi.pmodel.job.FooshiJobEditAdapter;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.notification.NumberedMessages;
import cpdt.desktop.pmodel.job.JobModel;
import cpdt.desktop.shipping.ShippingResourceHelper;
import cpdt.desktop.shipping.pmodel.ShippingMainModel;
import cpdt.desktop.shipping.pmodel.dr.DRListModel;
import cpdt.desktop.shipping.pmodel.dr.ShippingDREditAdapter;
import cpdt.desktop.shipping.pmodel.dr.ShippingDRModel;
import cpdt.domain.common.JobId;
import cpdt.domain.job.Job;
import cpdt.rule.util.ApplicationMessages;
import cpdt.util.MessageIdentifier;

import java.awt.event.ActionEvent;
import java.io.File;

public class JobEditAdapter extends FooshiJobEditAdapter<ShippingDRModel> {

	/**
	 * One instance per adapter, made with it and never replaced; callers share it through the
	 * getter.
	 */
	private final RetainedDRInfo	retainedDRInfo	= new RetainedDRInfo();

	public JobEditAdapter(final ShippingMainModel mainModel, final Job job) {
		this(mainModel, new JobModel(job));
	}

	public JobEditAdapter(final ShippingMainModel mainModel, final JobModel job) {
		super(mainModel, job);
	}

	@Override
	protected DRListModel createDRListModel() {
		// getDRListModel casts the inherited list to DRListModel, so this factory must keep
		// returning that type.
		return new DRListModel((ShippingMainModel) getMainModel(), this);
	}

	@Override
	public DRListModel getDRListModel() {
		return (DRListModel) super.getDRListModel();
	}

	public void printDR(final ActionEvent e) {
		// With the list active, printing acts on the list; otherwise the active editor is cast to
		// ShippingDREditAdapter and prints or reprints its single DR.
		if (isDRListActiveModel()) {
			getDRListModel().printDR(e);
		} else {
			((ShippingDREditAdapter) getActiveEditAdapter()).printOrReprintDRAction(e);
		}
	}

	public void deletePrintedDR(final ActionEvent e) {
		// In the single-DR editor a delete becomes a void of that DR.
		if (isDRListActiveModel()) {
			getDRListModel().deletePrintedDR(e);
		} else {
			((ShippingDREditAdapter) getActiveEditAdapter()).voidDR(e);
		}
	}

	public RetainedDRInfo getRetainedDRInfo() {
		return retainedDRInfo;
	}

	public MessageIdentifier getCantDeleteMsgId() {
		return ApplicationMessages.SHP_INVALID_STATE_FOR_DR_DELETION;
	}

	public boolean exportDr(File file) {
		// The id comes from the Job wrapped by this adapter's JobModel and keys the export.
		JobId jobId = getBean().getBean().getId();
		try {

			Task<TaskResult> drExporterTask = BeanManager.getDeliveryRequestExporter().exportDRs(jobId, file);
			String taskName = "export";
			String description = file.getAbsolutePath();
			TaskConfiguration<TaskResult> taskConfig = TaskConfiguration.getInstancePopupProgress(taskName,
					description);
			TaskRunner runner = BeanManager.getTaskRunner();
			TaskCompletionActivity taskCompletionActivity = new TaskCompletionActivity(file.getAbsolutePath());
			TaskDescriptor<TaskResult> taskDesc = runner.prepareTask(drExporterTask, taskCompletionActivity,
					taskConfig);
			runner.run(taskDesc);

			// Success is the negation of the activity's error flag as read when run returns.
			return !taskCompletionActivity.isError();
		} catch (Exception ex) {
			// Failures while building or running the task land here: a ClientCommonException shows
			// its own localized text with its parameters, anything else shows the
			// server-unreachable message, and the method then returns false.
			String message = null;
			NumberedMessages numberedMessages = BeanManager.getNumberedMessages();
			if (ex instanceof ClientCommonException) {
				ClientCommonException cc = (ClientCommonException) ex;
				message = numberedMessages.getLocalizedString(cc, cc.getMessageParameters());
			} else {
				message = numberedMessages.getLocalizedString(ApplicationMessages.SERVER_UNREACHABLE, new Object[0]);
			}
			BeanManager.getMessageDialog().showLocalizedError(null, message);
		}
		return false;
	}

	class TaskCompletionActivity extends DisplayMessageTaskCompletionActivity<TaskResult> {

		String	fileName;
		/**
		 * Set only by createErrorMessage, so it stays false unless the task reports an error.
		 */
		boolean	isError	= false;

		TaskCompletionActivity(final String fileName) {
			this.fileName = fileName;
		}

		@Override
		public String createCompleteMessage(TaskDescriptor<TaskResult> taskDescriptor, TaskResult result) {
			// The success text carries the exported count and the file's absolute path.
			return ShippingResourceHelper.getString("job.exportDr.exportDrSucceed", result.getSuccessCount(),
					fileName);
		}

		@Override
		public String createErrorMessage(TaskDescriptor<TaskResult> taskDescriptor, Exception ex) {
			// The flag is set before delegating, so the base error text is unchanged.
			isError = true;
			return super.createErrorMessage(taskDescriptor, ex);
		}

		public boolean isError() {
			return isError;
		}
	}
}
