/*
 * Builds a two-page import wizard: the file selection page, then a progress page that runs the
 * template import as a background task. Finishing the wizard returns a DeferredWizardResult whose
 * start method runs off the event thread. It reads the parsed templates and the template name from
 * the wizard data, gets an import task from the template service and hands it to the progress
 * page. UploadTaskCompletionActivity builds the message shown when that task ends from its success
 * and failure counts.
 */
package cpdt.desktop.mailing.view.workarea.template;

import cpdt.client.mailing.template.service.DrTemplateService;
import cpdt.client.task.Task;
import cpdt.client.task.TaskResult;
import cpdt.desktop.backgroundtasks.DisplayMessageTaskCompletionActivity;
import cpdt.desktop.backgroundtasks.TaskConfiguration;
import cpdt.desktop.backgroundtasks.TaskDescriptor;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.mailing.MailingResourceHelper;
import cpdt.desktop.notification.impl.MessageDialogImpl;
import cpdt.desktop.wizard.BDTWizardDisplayerImpl;
import cpdt.desktop.wizard.ProgressWizardPage;

import java.awt.EventQueue;
import java.util.List;
import java.util.Map;

import org.netbeans.spi.wizard.DeferredWizardResult;
import org.netbeans.spi.wizard.ResultProgressHandle;
import org.netbeans.spi.wizard.Summary;
import org.netbeans.spi.wizard.Wizard;
import org.netbeans.spi.wizard.WizardException;
import org.netbeans.spi.wizard.WizardPage;

public class ImportDrTemplateWizard {
    private final Wizard wizard;
    /**
     * Page order sets step order: file selection at index 0, progress at index 1.
     */
    private final WizardPage[] wizardPages = new WizardPage[2];
    /**
     * Static so the static BackgroundResultCreator can reach it; each constructor call replaces it
     * with a new page.
     */
    private static ProgressWizardPage<TaskResult> progressWizardPage;

    public ImportDrTemplateWizard() {
        wizardPages[0] = new FileChooserWizardPage();
        // The task name, the start, running and finished texts and the icon all come from mailing
        // resource keys and are shown by the progress page.
        TaskConfiguration<TaskResult> taskConfiguration = new TaskConfiguration<TaskResult>();
        taskConfiguration.setName(MailingResourceHelper.getString("importDrTemplateWizard.progresspage.description"));
        taskConfiguration.setTaskStartMessage(MailingResourceHelper.getString("importDrTemplateWizard.progresspage.taskStartMessage"));
        taskConfiguration.setTaskRunningMessage(MailingResourceHelper.getString("importDrTemplateWizard.progresspage.taskRunningMessage"));
        taskConfiguration.setTaskFinishedMessage(MailingResourceHelper.getString("importDrTemplateWizard.progresspage.taskFinishedMessage"));

        taskConfiguration.setProgressStartMessage(MailingResourceHelper.getString("importDrTemplateWizard.progresspage.progressStartMessage"));
        taskConfiguration.setProgressRunningMessage(MailingResourceHelper.getString("importDrTemplateWizard.progresspage.progressRunningMessage"));
        taskConfiguration.setProgressFinishedMessage(MailingResourceHelper.getString("importDrTemplateWizard.progresspage.progressFinishedMessage"));

        taskConfiguration.setTaskIcon(MailingResourceHelper.getIcon("importDrTemplateWizard.progresspage.icon"));
        progressWizardPage = new ProgressWizardPage<TaskResult>(taskConfiguration);
        wizardPages[1] = progressWizardPage;
        wizard =
            WizardPage.createWizard(MailingResourceHelper.getString("importDrTemplateWizard.title"), wizardPages, new MyResultProducer());
    }

    /**
     * Each call builds a new displayer for the same wizard instance.
     */
    public void showWizard() {
        BDTWizardDisplayerImpl wizardDisplayer = new BDTWizardDisplayerImpl();
        wizardDisplayer.show(wizard, null, null, null, "wizards.importDrTemplate", true);
    }

    @SuppressWarnings("unchecked")
    private static class MyResultProducer implements WizardPage.WizardResultProducer {

        /**
         * Cancelling is always allowed; the import task is only created in the finish path.
         */
        public boolean cancel(Map wizardData) {
            return true;
        }

        /**
         * Returning a DeferredWizardResult instead of a value makes the wizard call its start
         * method on a background thread, where the import runs.
         */
        public Object finish(Map wizardData) throws WizardException {
            return new BackgroundResultCreator();
        }
    }

    static class BackgroundResultCreator extends DeferredWizardResult {

        @Override
        @SuppressWarnings({ "unchecked", "serial" })
        public void start(Map wizardData, ResultProgressHandle progress) {
            // start is expected off the Swing event thread, since execute below waits for the
            // import task.
            assert !EventQueue.isDispatchThread();
            try {
                DrTemplateService dts = (DrTemplateService)BeanManager.getBean(BeanManager.BeanNames.drTemplateService);
                // Both keys come from FileChooserWizardPage: the template list that allowNext
                // stored, and the value of the field named TEMPLATE_NAME.
                Task<TaskResult> task =
                    dts.importTemplate((List)wizardData.get(FileChooserWizardPage.MULTI_SELECTED_FILES),
                                       (String)wizardData.get(FileChooserWizardPage.TEMPLATE_NAME));

                UploadTaskCompletionActivity taskCompletion = new UploadTaskCompletionActivity();

                progress.setBusy(null);
                progressWizardPage.setTask(task, taskCompletion);
                // After execute returns, the page reports whether the user moved the task to the
                // background.
                progressWizardPage.execute();
                if (progressWizardPage.isSwitchToBackground()) {
                    // A task sent to the background ends the wizard with no summary page.
                    progress.finished(null);
                } else {
                    // Otherwise the progress page itself is shown as the summary.
                    progress.finished(Summary.create(progressWizardPage, null));
                }
            } catch (final Exception e) {
                // Any exception, for example from the service call, becomes a text summary: the
                // error title, a blank line, then the description with the exception message
                // filled in.
                StringBuilder builder = new StringBuilder();

                builder.append(MailingResourceHelper.getString("importDrTemplateWizard.progresspage.uploaderrortitle"));
                builder.append("\n\n");
                builder.append(MailingResourceHelper.getString("importDrTemplateWizard.progresspage.uploaderrordescription",
                                                               e.getMessage()));

                progress.finished(Summary.create(builder.toString(), null));
            }
        }
    }

    private static class UploadTaskCompletionActivity extends DisplayMessageTaskCompletionActivity<TaskResult> {
        @Override
        public String createCompleteMessage(TaskDescriptor<TaskResult> taskDescriptor, TaskResult result) {
            StringBuilder builder = new StringBuilder();

            // Any single failure counts as a failed upload; for example, 1 failed out of 5 still
            // takes this branch.
            if (result.getFailCount() > 0) {
                builder.append(MailingResourceHelper.getString("importDrTemplateWizard.progresspage.uploadfailed"));
                String errorFilePath = result.getErrorFilePath();
                // A null or empty error path falls to the counts-based message.
                if (errorFilePath != null && errorFilePath.length() > 0) {
                    builder.append(MessageDialogImpl.lineSeparator);
                    String errorPathString =
                        MailingResourceHelper.getString("importDrTemplateWizard.progresspage.singleerrorfilelocation",
                                                        errorFilePath);
                    builder.append(errorPathString);
                } else {
                    builder.append(MessageDialogImpl.lineSeparator);
                    builder.append(MailingResourceHelper.getString("importDrTemplateWizard.progresspage.uploadstatfailed",
                                                                   result.getFailCount(), result.getTotalCount()));
                    builder.append(MessageDialogImpl.lineSeparator);
                    builder.append(MailingResourceHelper.getString("importDrTemplateWizard.progresspage.multierrorfilelocation"));
                }
            } else {
                builder.append(MailingResourceHelper.getString("importDrTemplateWizard.progresspage.uploadsuccessful"));
                builder.append(MessageDialogImpl.lineSeparator);
                builder.append(MailingResourceHelper.getString("importDrTemplateWizard.progresspage.uploadstatsuccessful",
                                                               result.getSuccessCount(), result.getTotalCount()));
            }
            return builder.toString();
        }

        @Override
        public void doOtherStuffOnCompletion(TaskDescriptor<TaskResult> taskDescriptor, TaskResult result) {
        }
    }
}
