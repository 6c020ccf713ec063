package cpdt.desktop.addressed.view.uploadmailingplanwizard;

import cpdt.client.addressed.mailingplan.service.MailingPlanService;
import cpdt.client.task.Task;
import cpdt.client.task.TaskResult;
import cpdt.desktop.addressed.AddressedResourceHelper;
import cpdt.desktop.backgroundtasks.DisplayMessageTaskCompletionActivity;
import cpdt.desktop.backgroundtasks.TaskConfiguration;
import cpdt.desktop.backgroundtasks.TaskDescriptor;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.notification.impl.MessageDialogImpl;
import cpdt.desktop.wizard.BDTWizardDisplayerImpl;
import cpdt.desktop.wizard.ProgressWizardPage;

import java.awt.EventQueue;
import java.io.File;
import java.util.List;
import java.util.Map;

import org.netbeans.spi.wizard.DeferredWizardResult;
import org.netbeans.spi.wizard.ResultProgressHandle;
import org.netbeans.spi.wizard.Summary;
import org.netbeans.spi.wizard.Wizard;
import org.netbeans.spi.wizard.WizardException;
import org.netbeans.spi.wizard.WizardPage;

public class UploadMailingPlanWizard {
    private final Wizard wizard;
    /**
     * Index order is step order: file chooser first, progress page second.
     */
    private final WizardPage[] wizardPages = new WizardPage[2];
    /**
     * Static so the static BackgroundResultCreator can reach it. Each constructor call replaces
     * it, so start() always drives the page of the most recently built wizard.
     */
    private static ProgressWizardPage<TaskResult> progressWizardPage;

    public UploadMailingPlanWizard() {
        wizardPages[0] = new FileChooserWizardPage();
        
        TaskConfiguration<TaskResult> taskConfiguration = new TaskConfiguration<TaskResult>();
        taskConfiguration.setName(AddressedResourceHelper.getString("uploadmailingplanwizard.progresspage.description"));
        taskConfiguration.setTaskStartMessage(AddressedResourceHelper.getString("uploadmailingplanwizard.progresspage.taskStartMessage"));
        taskConfiguration.setTaskRunningMessage(AddressedResourceHelper.getString("uploadmailingplanwizard.progresspage.taskRunningMessage"));
        taskConfiguration.setTaskFinishedMessage(AddressedResourceHelper.getString("uploadmailingplanwizard.progresspage.taskFinishedMessage"));
        taskConfiguration.setProgressStartMessage(AddressedResourceHelper.getString("uploadmailingplanwizard.progresspage.progressStartMessage"));
        taskConfiguration.setProgressRunningMessage(AddressedResourceHelper.getString("uploadmailingplanwizard.progresspage.progressRunningMessage"));
        taskConfiguration.setProgressFinishedMessage(AddressedResourceHelper.getString("uploadmailingplanwizard.progresspage.progressFinishedMessage"));
        taskConfiguration.setTaskIcon(AddressedResourceHelper.getIcon("uploadmailingplanwizard.progresspage.icon"));
        
        // The progress page takes the task name, messages and icon configured above.
        progressWizardPage = new ProgressWizardPage(taskConfiguration);
        wizardPages[1] = progressWizardPage; 
        wizard = WizardPage.createWizard(
                AddressedResourceHelper.getString("uploadmailingplanwizard.title"),
                wizardPages, new MyResultProducer());
    }
    
    public void showWizard()
    {
        BDTWizardDisplayerImpl wizardDisplayer = new BDTWizardDisplayerImpl();
        wizardDisplayer.show(wizard, null, null, null, "wizards.uploadmailingplan",
                true);
    }
    
    private static class MyResultProducer implements WizardPage.WizardResultProducer
    {
        /**
         * Cancel always permits the cancellation.
         * 
         * @param settings -
         *            the Map of all settings captured from all panels
         * @return true, indicating the cancellation should be permitted.
         */
        public boolean cancel(Map settings) {
            return true;
        }

        /**
         * Finish returns a BackgroundResultCreator which will actually perform
         * the upload. The DeferredWizardResult class is used to push the
         * work into a background thread, while the actual displaying of the
         * wizard happens on the EDT.
         * 
         * @param settings -
         *            a Map of all settings stored in the wizard
         * @return the deferred result performing the upload
         */
        public Object finish(Map settings) throws WizardException {
            return new BackgroundResultCreator();
        }
    }
    
    /**
     * DeferredWizardResult which uploads the selected files using the
     * MailingPlanService in a background thread.
     */
    static class BackgroundResultCreator extends DeferredWizardResult {
        /**
         * Creates a new instance of BackgroundResultCreator
         */
        public BackgroundResultCreator() {
        }

        /**
         * Start is called by the wizard when the deferred result should, in
         * fact, be not deferred. It runs the upload task on the progress page
         * and reports the result through the progress handle.
         * 
         * @param settings -
         *            a read-only Map of all the settings stored in the wizard
         * @param progress -
         *            An object to interact with to set component's state for
         *            this tab.
         */
        public void start(Map settings, ResultProgressHandle progress) {
            // Ensure we are not running on the AWT event queue.
            assert !EventQueue.isDispatchThread();
            
            try {
                MailingPlanService mps = (MailingPlanService) BeanManager.getBean(BeanManager.BeanNames.mailingPlanService);
                // The unchecked cast relies on FileChooserWizardPage.allowNext having stored a
                // List<File> under MULTI_SELECTED_FILES before proceeding to this step.
                Task<TaskResult> task = mps.uploadFile(
                        (List<File>) settings.get(FileChooserWizardPage.MULTI_SELECTED_FILES));
                
                UploadTaskCompletionActivity taskCompletion = new UploadTaskCompletionActivity();
                
                // Busy with no message until the progress page takes over reporting.
                progress.setBusy(null);
            
                progressWizardPage.setTask(
                        task, taskCompletion);
                // The outcome is checked right after this call, so the branch below depends on
                // execute having either completed the task or handed it to the background.
                progressWizardPage.execute();
                
                // If the user sent the task to the background, finish without a summary. Otherwise
                // the progress page itself becomes the summary.
                if (progressWizardPage.isSwitchToBackground()) {
                    progress.finished(null);
                } else {
                    progress.finished(Summary.create(progressWizardPage, null));
                }
                
            } catch (Exception e) {
                // Any exception while starting or running the upload, including one from
                // uploadFile, ends the wizard with a text summary. The summary is the title, a
                // blank line, then the description formatted with the exception message, which may
                // be null.
                StringBuilder builder = new StringBuilder();
                builder.append(AddressedResourceHelper.getString("uploadmailingplanwizard.progresspage.uploaderrortitle"));
                builder.append("\n\n");
                builder.append(AddressedResourceHelper.getString(
                        "uploadmailingplanwizard.progresspage.uploaderrordescription",
                        e.getMessage()));
                progress.finished(Summary.create(builder.toString(), null));
            }
        }
    }
    
    /**
     * the task completion activity to be executed when the task is completed
     * 
     */
    private static class UploadTaskCompletionActivity extends 
            DisplayMessageTaskCompletionActivity<TaskResult> {
        public UploadTaskCompletionActivity() {
            
        }
        
        @Override
        public String createCompleteMessage(
                TaskDescriptor<TaskResult> taskDescriptor, TaskResult result) {
            StringBuilder builder = new StringBuilder();
            
            // A single failed file switches to the failure message, even if the others succeeded.
            if (result.getFailCount() > 0) {
                builder.append(AddressedResourceHelper.getString(
                        "uploadmailingplanwizard.progresspage.uploadfailed"));
                
                // check if a single error file path is available
                String errorFilePath = result.getErrorFilePath();
                // A non-empty single error-file path is shown instead of the counts. Otherwise the
                // failed and total counts and the generic error-file location are shown. For
                // example, 2 failed of 5 gives uploadstatfailed with 2 and 5.
                if ((errorFilePath != null) && (errorFilePath.length() > 0)){
                    builder.append(MessageDialogImpl.lineSeparator);
                    String errorPathString = AddressedResourceHelper.getString(
                            "uploadmailingplanwizard.progresspage.singleerrorfilelocation", 
                            errorFilePath);
                    
                    builder.append(errorPathString);
                } else {
                    builder.append(MessageDialogImpl.lineSeparator);
                    builder.append(AddressedResourceHelper.getString(
                            "uploadmailingplanwizard.progresspage.uploadstatfailed",
                            result.getFailCount(), result.getTotalCount()));
                    
                    builder.append(MessageDialogImpl.lineSeparator);
                    String errorPathString = AddressedResourceHelper.getString(
                            "uploadmailingplanwizard.progresspage.multierrorfilelocation");
                    builder.append(errorPathString);
                }
            }
            else {
                // Success text with the success and total counts, e.g. 5 and 5.
                builder.append(AddressedResourceHelper.getString(
                        "uploadmailingplanwizard.progresspage.uploadsuccessful"));
                
                builder.append(MessageDialogImpl.lineSeparator);
                builder.append(AddressedResourceHelper.getString(
                        "uploadmailingplanwizard.progresspage.uploadstatsuccessful",
                        result.getSuccessCount(), result.getTotalCount()));
            }
            
            return builder.toString();
        }

        /**
         * Nothing to do beyond the completion message built above.
         */
        @Override
        public void doOtherStuffOnCompletion(
                TaskDescriptor<TaskResult> taskDescriptor, TaskResult result) {
            
        }
    }
}
