/*
 * Runs a two-page wizard that exports the mailing plan of the delivery request held by a
 * DREditAdapter. The first page collects the file and the counts option, and the second is a
 * progress page that runs the export task. Finishing returns a BackgroundResultCreator, which the
 * wizard runs off the event thread: it reads the wizard data, starts the exporter's task on the
 * progress page, and reports a summary or an error pane. The adapter, progress page and attempted
 * flag are static, so every instance shares them and the most recently constructed wizard's values
 * are used. showWizard reports whether the export was started.
 */
package cpdt.desktop.ua.view.exportmailingplan;

import cpdt.client.exception.ClientCommonException;
import cpdt.client.importexport.service.ImportExportStatus;
import cpdt.client.task.Task;
import cpdt.client.task.TaskResult;
import cpdt.client.ua.export.service.UaExporter;
import cpdt.desktop.addressed.pmodel.dr.DREditAdapter;
import cpdt.desktop.backgroundtasks.DisplayMessageTaskCompletionActivity;
import cpdt.desktop.backgroundtasks.TaskConfiguration;
import cpdt.desktop.backgroundtasks.TaskDescriptor;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.mailing.pmodel.mailing.MailingDRModel;
import cpdt.desktop.notification.impl.MessageDialogImpl;
import cpdt.desktop.ua.UAResourceHelper;
import cpdt.desktop.view.util.BDTComponentFactory;
import cpdt.desktop.wizard.BDTWizardDisplayerImpl;
import cpdt.desktop.wizard.ProgressWizardPage;

import java.awt.EventQueue;
import java.io.File;
import java.util.Map;

import org.netbeans.spi.wizard.DeferredWizardResult;
import org.netbeans.spi.wizard.ResultProgressHandle;
import org.netbeans.spi.wizard.Summary;
import org.netbeans.spi.wizard.Wizard;
import org.netbeans.spi.wizard.WizardException;
import org.netbeans.spi.wizard.WizardPage;

public class ExportMailingPlanWizard{
	private Wizard wizard;
	private WizardPage[] wizardPages;
	
	/**
	 * Static so the static nested BackgroundResultCreator can reach it; each constructor call
	 * replaces it.
	 */
	private static ProgressWizardPage<TaskResult> progressWizardPage;
	/**
	 * Cleared by showWizard and set at the start of the background work, so it tells whether
	 * finish was reached.
	 */
	private static boolean operationAttempted = false;
	private static DREditAdapter adapter;
	
	public ExportMailingPlanWizard(DREditAdapter adapter) {
		ExportMailingPlanWizard.adapter = adapter;
		// Index 0 gathers the inputs; index 1 is the progress page that runs the task.
		wizardPages = new WizardPage[2];
		wizardPages[0] = new ExportMailingPlanWizardPage();

		TaskConfiguration<TaskResult> taskConfiguration = new TaskConfiguration<TaskResult>();
		taskConfiguration.setName(UAResourceHelper.getString("exportwizard.progresspage.description"));

		taskConfiguration.setTaskStartMessage(UAResourceHelper.getString("exportwizard.progresspage.taskStartMessage"));
		taskConfiguration.setTaskRunningMessage(UAResourceHelper.getString("exportwizard.progresspage.taskRunningMessage"));
		taskConfiguration.setTaskFinishedMessage(UAResourceHelper.getString("exportwizard.progresspage.taskFinishedMessage"));

		taskConfiguration.setProgressStartMessage(UAResourceHelper.getString("exportwizard.progresspage.progressStartMessage"));
		taskConfiguration.setProgressRunningMessage(UAResourceHelper.getString("exportwizard.progresspage.progressRunningMessage"));
		taskConfiguration.setProgressFinishedMessage(UAResourceHelper.getString("exportwizard.progresspage.progressFinishedMessage"));

		taskConfiguration.setTaskIcon(UAResourceHelper.getIcon("exportwizard.progresspage.icon"));
		// The export task is not allowed to move to the background.
		taskConfiguration.setAllowBackground(false);

		progressWizardPage = new ProgressWizardPage<TaskResult>(taskConfiguration);
		wizardPages[1] = progressWizardPage;
		
		wizard = WizardPage.createWizard(UAResourceHelper.getString("exportwizard.title"), wizardPages, new MyResultProducer());
	}
	
	public boolean showWizard() {

		BDTWizardDisplayerImpl wizardDisplayer = new BDTWizardDisplayerImpl();
		// Cleared before showing so that a previous run's value does not carry into this result.
		ExportMailingPlanWizard.operationAttempted = false;
		wizardDisplayer.show(wizard, null, null, null, "wizards.importmailingplan", 
				true);
		return operationAttempted;
	}

	private class MyResultProducer implements WizardPage.WizardResultProducer {

		@SuppressWarnings("unchecked")
		public boolean cancel(Map map) {
			// Cancel is allowed on every page.
			return true;
		}

		@SuppressWarnings("unchecked")
		public Object finish(Map map) throws WizardException {
			// A DeferredWizardResult makes the wizard call its start method on a background thread
			// with the collected data.
			return new BackgroundResultCreator();
		}
	}

	static class BackgroundResultCreator extends DeferredWizardResult {

		@SuppressWarnings("unchecked")
		public void start(Map wizardData, ResultProgressHandle progress) {
			// The check runs only when assertions are enabled.
			assert !EventQueue.isDispatchThread();
			operationAttempted = true;
			try {
				// These keys must match the names under which the first page stores its values:
				// withCountsRadioButton and selectedFileName.
				Boolean isWithCountsSelected = (Boolean) wizardData.get("withCountsRadioButton");
				UaExporter exporter = (UaExporter) BeanManager.getBean(BeanManager.BeanNames.uaExporter);
				File file = new File((String) wizardData.get("selectedFileName"));
				// Exports the delivery request model of the adapter passed to the most recent
				// constructor.
				Task<TaskResult> task = exporter.exportUaMailingPlan(file,adapter.getBean().getBean(), isWithCountsSelected);
				ExportTaskCompletionActivity taskCompletion = new ExportTaskCompletionActivity();
				
				// The task and its completion activity are set before execute, so the page runs
				// this export and shows its message.
				progressWizardPage.setTask(task, taskCompletion);

				progress.setBusy(null);

				progressWizardPage.execute();

				// When the page has switched to background, the wizard ends without a summary.
				if (progressWizardPage.isSwitchToBackground()) {
					progress.finished(null);
				} else {
					progress.finished(Summary.create(progressWizardPage, null));
				}
			} catch (Exception e) {
				// Any failure, including a missing file name (new File(null) throws
				// NullPointerException), ends the wizard with an error pane whose text starts with
				// the error title.
				StringBuilder builder = new StringBuilder();
				builder.append(UAResourceHelper.getString("exportwizard.progresspage.exporterrortitle"));

				// Only a ClientCommonException gets a localized description from the numbered
				// messages, appended after a blank line.
				if ( e instanceof ClientCommonException ) {
					builder.append("\n\n");
					ClientCommonException cce = (ClientCommonException) e;
					String message = BeanManager.getNumberedMessages().getLocalizedString(cce);
					builder.append(UAResourceHelper.getString("exportwizard.progresspage.exporterrordescription", message));
				}

				progress.finished(Summary.create(BDTComponentFactory.getWizardExceptionPane(builder.toString()), null));
			}
		}
	}

	private static class ExportTaskCompletionActivity extends DisplayMessageTaskCompletionActivity<TaskResult>{

		@Override
		public String createCompleteMessage(TaskDescriptor<TaskResult> taskDescriptor, TaskResult result) {
			StringBuilder builder = new StringBuilder();
			// The status is compared as text with the UNSUCCESSFUL constant's name; any other
			// status is reported as success.
			if (result.getStatus().equals(ImportExportStatus.UNSUCCESSFUL.toString())) {
				builder.append(UAResourceHelper.getString("exportwizard.progresspage.exportfailed"));
				String errorFilePath = result.getErrorFilePath();
				// The error file location is added on its own lines only when a non-empty path is
				// given.
				if (errorFilePath != null && errorFilePath.length() > 0){
					builder.append(MessageDialogImpl.lineSeparator);
					String errorPathString = 
						UAResourceHelper.getString("exportwizard.progresspage.errorfilelocation");
					builder.append(errorPathString + MessageDialogImpl.lineSeparator + errorFilePath);
				}
			} else {
				builder.append(UAResourceHelper.getString("exportwizard.progresspage.exportsuccessful"));
	        }
			return builder.toString();
		}	
	}
}
