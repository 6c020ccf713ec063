/*
 * A wizard progress page for the mailing import, built on ProgressWizardPage. The static
 * createTaskConfig must run before the superclass constructor, so it builds the task configuration
 * from resource strings: the name, the start, running and finished messages for both the task and
 * its progress, and an icon. Running in the background is disabled.
 */
package cpdt.desktop.addressed.view.importwizard;

import cpdt.client.mailing.drimport.ImportMailingTaskResult;
import cpdt.desktop.addressed.AddressedResourceHelper;
import cpdt.desktop.backgroundtasks.TaskConfiguration;
import cpdt.desktop.wizard.ProgressWizardPage;

public class ImportProgressWizardPage extends ProgressWizardPage<ImportMailingTaskResult> {

    public ImportProgressWizardPage() 
    {
        super(createTaskConfig());
    }
    
    /**
     * Static because it is called inside the super(...) argument, before any instance state
     * exists.
     */
    private static TaskConfiguration<ImportMailingTaskResult> createTaskConfig()
    {
       TaskConfiguration<ImportMailingTaskResult> taskConfiguration = new TaskConfiguration<ImportMailingTaskResult>();
       taskConfiguration.setName(AddressedResourceHelper.getString("importwizard.progresspage.description"));
       taskConfiguration.setTaskStartMessage(AddressedResourceHelper.getString("importwizard.progresspage.taskStartMessage"));
       taskConfiguration.setTaskRunningMessage(AddressedResourceHelper.getString("importwizard.progresspage.taskRunningMessage"));
       taskConfiguration.setTaskFinishedMessage(AddressedResourceHelper.getString("importwizard.progresspage.taskFinishedMessage"));
       taskConfiguration.setProgressStartMessage(AddressedResourceHelper.getString("importwizard.progresspage.progressStartMessage"));
       taskConfiguration.setProgressRunningMessage(AddressedResourceHelper.getString("importwizard.progresspage.progressRunningMessage"));
       taskConfiguration.setProgressFinishedMessage(AddressedResourceHelper.getString("importwizard.progresspage.progressFinishedMessage"));
       taskConfiguration.setTaskIcon(AddressedResourceHelper.getIcon("importwizard.progresspage.icon"));
       // Background running is switched off for this task.
       taskConfiguration.setAllowBackground(false);
       return taskConfiguration;
    }

}
