/*
 * Builds the shipping import wizard's progress page by passing ProgressWizardPage a task
 * configuration typed to TaskResult. The configuration's name and its start, running and finished
 * messages, for both the task and its progress, are looked up from the shipping resource bundle.
 */
package cpdt.desktop.shipping.view.importwizard;

import cpdt.client.task.TaskResult;
import cpdt.desktop.backgroundtasks.TaskConfiguration;
import cpdt.desktop.shipping.ShippingResourceHelper;
import cpdt.desktop.wizard.ProgressWizardPage;

/**
 * This class shows the Import progess to the user in ShippingImportWizard
 */
@SuppressWarnings("serial")
public class DRImportProgressWizardPage extends ProgressWizardPage<TaskResult> {

	public DRImportProgressWizardPage() {
		// The configuration is built by a static method because it is needed as the super(...)
		// argument, which runs before the instance exists and so cannot reach instance members.
		super(createTaskConfig());
	}

	/**
	 * Each call creates a new configuration, so no two pages share one.
	 */
	private static TaskConfiguration<TaskResult> createTaskConfig() {
		TaskConfiguration<TaskResult> taskConfiguration = new TaskConfiguration<TaskResult>();

		taskConfiguration.setName(ShippingResourceHelper.getString(
				"shippingImportWizard.progressPanel.description"));
		taskConfiguration.setTaskStartMessage(ShippingResourceHelper.getString(
				"shippingImportWizard.progressPanel.taskStartMessage"));
		taskConfiguration
				.setTaskRunningMessage(ShippingResourceHelper.getString(
						"shippingImportWizard.progressPanel.taskRunningMessage"));
		taskConfiguration
				.setTaskFinishedMessage(ShippingResourceHelper.getString(
						"shippingImportWizard.progressPanel.taskFinishedMessage"));
		taskConfiguration.setProgressStartMessage(ShippingResourceHelper.getString(
				"shippingImportWizard.progressPanel.progressStartMessage"));
		taskConfiguration
				.setProgressRunningMessage(ShippingResourceHelper.getString(
						"shippingImportWizard.progressPanel.progressRunningMessage"));
		taskConfiguration
				.setProgressFinishedMessage(ShippingResourceHelper.getString(
						"shippingImportWizard.progressPanel.progressFinishedMessage"));

		return taskConfiguration;
	}
}
