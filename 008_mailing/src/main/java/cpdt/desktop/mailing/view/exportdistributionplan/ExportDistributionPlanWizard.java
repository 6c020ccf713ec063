/*
 * Runs a two-page wizard that asks for a target file and then exports the distribution plan of one
 * delivery request as a task, showing its progress and a result message. The constructor builds
 * the file selection page and the progress page, and finishing the wizard hands back a deferred
 * result. On a worker thread, that result fetches the exporter bean, reads the chosen path from
 * the wizard data and runs the export through the progress page. The request id, the progress page
 * and the attempted flag are static, so each construction overwrites them and the deferred result
 * uses the latest values. showWizard clears the flag before display and returns whether finishing
 * reached the export step.
 */
package cpdt.desktop.mailing.view.exportdistributionplan;

import cpdt.client.exception.ClientCommonException;
import cpdt.client.importexport.service.ImportExportStatus;
import cpdt.client.mailing.dr.service.DistributionPlanExporter;
import cpdt.client.task.Task;
import cpdt.client.task.TaskResult;
import cpdt.desktop.backgroundtasks.DisplayMessageTaskCompletionActivity;
import cpdt.desktop.backgroundtasks.TaskConfiguration;
import cpdt.desktop.backgroundtasks.TaskDescriptor;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.mailing.MailingResourceHelper;
import cpdt.desktop.notification.impl.MessageDialogImpl;
import cpdt.desktop.view.util.BDTComponentFactory;
import cpdt.desktop.wizard.BDTWizardDisplayerImpl;
import cpdt.desktop.wizard.ProgressWizardPage;
import cpdt.domain.common.DeliveryRequestId;

import java.awt.EventQueue;
import java.io.File;
import java.util.Map;

import org.netbeans.spi.wizard.DeferredWizardResult;
import org.netbeans.spi.wizard.ResultProgressHandle;
import org.netbeans.spi.wizard.Summary;
import org.netbeans.spi.wizard.Wizard;
import org.netbeans.spi.wizard.WizardException;
import org.netbeans.spi.wizard.WizardPage;

public class ExportDistributionPlanWizard {
    private Wizard wizard;
    private WizardPage[] wizardPages;

    private static ProgressWizardPage<TaskResult> progressWizardPage;
   
    /**
     * Set to true only when the deferred export starts. showWizard clears it first, so a cancelled
     * wizard makes showWizard return false.
     */
    private static boolean operationAttempted = false; 

    /**
     * Static because BackgroundResultCreator is a static nested class with no outer instance to
     * read it from; each new wizard replaces it.
     */
    private static DeliveryRequestId drId;

	public ExportDistributionPlanWizard(DeliveryRequestId drId) {
		ExportDistributionPlanWizard.drId = drId;
    	
        wizardPages =  new WizardPage[2];

        // Initializing the page that allows the user to specify the options for exporting the distribution plan
        wizardPages[0] = new ExportDistributionPlanWizardPage();
        
        TaskConfiguration<TaskResult> taskConfiguration = new TaskConfiguration<TaskResult>();
        taskConfiguration.setName(MailingResourceHelper.getString("exportwizard.progresspage.description"));
        taskConfiguration.setTaskStartMessage(MailingResourceHelper.getString("exportwizard.progresspage.taskStartMessage") );
        taskConfiguration.setTaskRunningMessage(MailingResourceHelper.getString("exportwizard.progresspage.taskRunningMessage") );
        taskConfiguration.setTaskFinishedMessage(MailingResourceHelper.getString("exportwizard.progresspage.taskFinishedMessage") );
        taskConfiguration.setProgressStartMessage(MailingResourceHelper.getString("exportwizard.progresspage.progressStartMessage") );
        taskConfiguration.setProgressRunningMessage(MailingResourceHelper.getString("exportwizard.progresspage.progressRunningMessage") );
        taskConfiguration.setProgressFinishedMessage(MailingResourceHelper.getString("exportwizard.progresspage.progressFinishedMessage") );
        taskConfiguration.setTaskIcon(MailingResourceHelper.getIcon("exportwizard.progresspage.icon") );
        // Background switching is turned off here, yet start still checks isSwitchToBackground and
        // finishes with no summary when it is true.
        taskConfiguration.setAllowBackground(false);
        progressWizardPage = new ProgressWizardPage<TaskResult>(taskConfiguration);
        // Initialize the page that shows the progress of the exporting of the distribution plan
        wizardPages[1] = progressWizardPage;        

        wizard = WizardPage.createWizard(MailingResourceHelper.getString("exportwizard.title"),
                                         wizardPages, new MyResultProducer());    	
	}
	public boolean showWizard() {
		BDTWizardDisplayerImpl wizardDisplayer = new BDTWizardDisplayerImpl();
		operationAttempted = false;
		wizardDisplayer.show(wizard, null, null, null, "wizards.importmailingplan", true);
		return operationAttempted;
	}

    private class MyResultProducer implements WizardPage.WizardResultProducer {

        public MyResultProducer() {
        }

        /**
         * Returning true lets every cancel request go ahead.
         */
        public boolean cancel(Map settings) {
            return true;
        }

        public Object finish(Map settings) throws WizardException {
        	// A DeferredWizardResult makes the wizard infrastructure call start on a background
        	// thread instead of completing at once.
        	return new BackgroundResultCreator();
        }
    }    
    
    static class BackgroundResultCreator extends DeferredWizardResult {
     	
		@SuppressWarnings("unchecked")
		@Override
		public void start(Map wizardData, ResultProgressHandle progress) {
            // This method is called by the wizard infrastructure on a background
            // thread. It
            // is a bug if we are on the dispatch thread here.
            assert !EventQueue.isDispatchThread();
            // Set before the try block, so an export that throws still counts as attempted.
            operationAttempted = true;

            try {
            	DistributionPlanExporter exporter = (DistributionPlanExporter) BeanManager.getBean(BeanManager.BeanNames.distributionPlanExporter);
            	// The file page names its hidden mirror field with this key, so the wizard data
            	// holds the mirrored path under it; that path already has .txt added when the text
            	// filter was active.
            	File file = new File((String)wizardData.get(ExportDistributionPlanWizardPage.SELECTED_FILE_NAME));
				Task<TaskResult> task = exporter.exportDistributionPlan(file, drId);
				ExportTaskCompletionActivity taskCompletion = new ExportTaskCompletionActivity();
				progressWizardPage.setTask(task, taskCompletion);
                // Passing null marks the progress as indeterminate while the progress page runs
                // the task.
                progress.setBusy(null);
                progressWizardPage.execute();	
                if (progressWizardPage.isSwitchToBackground()) 
                	progress.finished(null);
                else
                	progress.finished(Summary.create(progressWizardPage, null));
            } catch (Exception e) {
            	// The error summary always starts with the title. Only a ClientCommonException
            	// adds a blank line and its localized numbered message inside the description
            	// template; any other exception shows the title alone.
            	StringBuilder builder = new StringBuilder();
                builder.append(MailingResourceHelper.getString("exportwizard.progresspage.exporterrortitle"));
                
                if (e instanceof ClientCommonException) {
                    builder.append("\n\n");
                    ClientCommonException cce = (ClientCommonException) e;
                    String message = BeanManager.getNumberedMessages().getLocalizedString(cce);
                	builder.append(MailingResourceHelper.getString("exportwizard.progresspage.exporterrordescription", message));                	
                }
                progress.finished(Summary.create
                                  (BDTComponentFactory.getWizardExceptionPane(builder.toString()), null));
            }
        }        
    }
    
	private static class ExportTaskCompletionActivity extends DisplayMessageTaskCompletionActivity<TaskResult> {

		@Override
		public String createCompleteMessage(
				TaskDescriptor<TaskResult> taskDescriptor, TaskResult result) {
			StringBuilder builder = new StringBuilder();
			// The status string is compared with the enum's text. For an unsuccessful export with
			// error file C:\err.txt, the message is the failure text, a line separator, the
			// location label, another separator, then C:\err.txt. A null or empty path leaves only
			// the failure text. Any other status is reported as success.
			if (result.getStatus().equals(ImportExportStatus.UNSUCCESSFUL.toString())) {
				builder.append(MailingResourceHelper.getString("exportwizard.progresspage.exportfailed"));
				String errorFilePath = result.getErrorFilePath();
				if (errorFilePath != null && errorFilePath.length() > 0) {
					builder.append(MessageDialogImpl.lineSeparator);
					String errorPathString = MailingResourceHelper.getString("exportwizard.progresspage.errorfilelocation");
					builder.append(errorPathString + MessageDialogImpl.lineSeparator + errorFilePath);
				}				
			}
			else {
				builder.append(MailingResourceHelper.getString("exportwizard.progresspage.exportsuccessful"));
			}			
			
			return builder.toString();
		}
    	
    }     
}
