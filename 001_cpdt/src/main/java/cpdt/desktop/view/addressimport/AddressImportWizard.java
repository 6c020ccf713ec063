/*
 * Runs a three-page wizard that imports addresses from a delimited file as a background task. On
 * finish, the result producer returns a deferred result. Its start method runs off the event
 * thread, reads the page values from the wizard data map, resolves the target address group,
 * starts the import and hands the task to the progress page. A completion activity then builds a
 * summary message from the task result and adds the target group to the address group list model
 * when it is missing there.
 */
package cpdt.desktop.view.addressimport;

import cpdt.client.importexport.ImportSpec;
import cpdt.client.task.Task;
import cpdt.client.task.TaskResult;
import cpdt.client.task.TaskStatus;
import cpdt.desktop.backgroundtasks.DisplayMessageTaskCompletionActivity;
import cpdt.desktop.backgroundtasks.TaskConfiguration;
import cpdt.desktop.backgroundtasks.TaskDescriptor;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.pmodel.address.AddressGroupAdapter;
import cpdt.desktop.pmodel.address.AddressGroupListModel;
import cpdt.desktop.pmodel.address.AddressGroupWrapper;
import cpdt.desktop.util.ResourceHelper;
import cpdt.desktop.wizard.BDTWizardDisplayerImpl;
import cpdt.desktop.wizard.ProgressWizardPage;
import cpdt.domain.address.AddressClient;
import cpdt.domain.address.AddressGroup;
import cpdt.domain.address.AddressGroupId;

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

/**
 * This wizard allows the user to import addresses from delimited address files into address groups.
 * 
 */
public class AddressImportWizard
{

	private Wizard wizard;

	/**
	 * Filled in the constructor in wizard order: file chooser at 0, destination at 1, progress at
	 * 2.
	 */
	private WizardPage[] wizardPages = new WizardPage[3];

	// Progress
	private ProgressWizardPage<TaskResult> progressWizardPage;

	public static final String IMPORT_SPEC = "importSpec";

	public AddressImportWizard()
	{
		wizardPages[0] = new FileChooserWizardPage();
		wizardPages[1] = new DestinationWizardPage();

		TaskConfiguration<TaskResult> taskConfiguration = new TaskConfiguration<TaskResult>();
		taskConfiguration.setName(ResourceHelper.getString("addressImportWizard.progressWizardPage.description"));
		taskConfiguration.setTaskStartMessage(ResourceHelper.getString("addressImportWizard.progressWizardPage.taskStartMessage"));
		taskConfiguration.setTaskRunningMessage(ResourceHelper.getString("addressImportWizard.progressWizardPage.taskRunningMessage"));
		taskConfiguration.setTaskFinishedMessage(ResourceHelper.getString("addressImportWizard.progressWizardPage.taskFinishedMessage"));
		taskConfiguration.setProgressStartMessage(ResourceHelper.getString("addressImportWizard.progressWizardPage.progressStartMessage"));
		taskConfiguration.setProgressRunningMessage(ResourceHelper.getString("addressImportWizard.progressWizardPage.progressRunningMessage"));
		taskConfiguration.setProgressFinishedMessage(ResourceHelper.getString("addressImportWizard.progressWizardPage.progressFinishedMessage"));
		taskConfiguration.setTaskIcon(ResourceHelper.getIcon("addressImportWizard.progressWizardPage.icon"));

		progressWizardPage = new ProgressWizardPage<TaskResult>(taskConfiguration);

		wizardPages[2] = progressWizardPage;

		// The result producer gets the same progress page instance held at index 2, so the
		// deferred result drives the page the user sees.
		wizard = WizardPage.createWizard(ResourceHelper.getString("addressImportWizard.title"), wizardPages, new MyResultProducer(
				progressWizardPage));
	}

	public void showWizard()
	{
		BDTWizardDisplayerImpl wizardDisplayer = new BDTWizardDisplayerImpl();

        wizardDisplayer.show(wizard, null, null, null,"wizards.addressimport",true);
	}

	@SuppressWarnings("unchecked")
	private class MyResultProducer implements WizardPage.WizardResultProducer
	{
		private ProgressWizardPage<TaskResult> progressWizardPage;

		public MyResultProducer(ProgressWizardPage<TaskResult> progressWizardPage)
		{
			this.progressWizardPage = progressWizardPage;
		}

		/**
		 * Cancel is accepted on any page, with no prompt.
		 */
		public boolean cancel(Map wizardData)
		{
			return true;
		}

		/**
		 * Returning a DeferredWizardResult moves the import into its start method, which the
		 * wizard runs on a background thread.
		 */
		public Object finish(Map wizardData) throws WizardException
		{
			return new BackgroundResultCreator(this.progressWizardPage);
		}
	}

	static class BackgroundResultCreator extends DeferredWizardResult
	{

		private ProgressWizardPage<TaskResult> progressWizardPage;

		public BackgroundResultCreator(ProgressWizardPage<TaskResult> progressWizardPage)
		{
			this.progressWizardPage = progressWizardPage;
		}

		@SuppressWarnings("unchecked")
		public void start(Map wizardData, ResultProgressHandle progress)
		{
			// start must run off the Swing event thread because execute() below blocks until the
			// task finishes or is sent to the background.
			assert !EventQueue.isDispatchThread();

			// grab all of the relevant options from the wizard data
			String fileName = (String) wizardData.get("selectedFileName");
			Character delimiter = (Character) wizardData.get("delimiterChar");

			// create the import spec and start the background task
			ImportSpec<AddressClient, AddressGroup> importSpec = BeanManager.getAddressImportService().createImportSpec(new File(fileName),
					delimiter);

			AddressGroup destination = null;

			// check for creating a new address group
			Boolean newGroup = (Boolean) wizardData.get("newGroupRadio");
			// A null or false value falls through to the later branches. If none of the three
			// radio values is TRUE, destination stays null, the same as the in-file case.
			if (newGroup != null && newGroup.booleanValue())
			{
				String addressGroupName = (String) wizardData.get("newGroup");
				// This object is the import scope and later the completion target. Its id "0" is
				// what listHasAddressGroup compares against the stored groups.
				destination = new AddressGroup(new AddressGroupId("0"));
				destination.setAddressGroupDesc(addressGroupName);
			}
			// check for using an existing address group
			else if (Boolean.TRUE.equals(wizardData.get("existingGroupradio")))
			{
				String addressGroupName = (String) wizardData.get("existingGroup");
				List<AddressGroupAdapter> groupModels = BeanManager.getAddressGroupListModel().getAddressGroups();
				// find the matching address group model to get the AddressGroup
				for (AddressGroupAdapter groupModel : groupModels)
				{
					// Matching is case-insensitive on the description and stops at the first hit.
					// With no match, destination stays null and the import runs without a scope.
					if (groupModel.getBean().getBean().getAddressGroupDesc().equalsIgnoreCase(addressGroupName))
					{
						destination = groupModel.getBean().getBean();
						break;
					}
				}
			}
			// the address groups are taken from the file
			else if (Boolean.TRUE.equals(wizardData.get("existingAddressGroupInFileradio")))
			{
				destination = null;
			}
			importSpec.setScope(destination);

			Task<TaskResult> task = BeanManager.getAddressImportService().startImport(importSpec);

			// without a destination, task completion reports against the default address group
			if (destination == null)
			{
				destination = BeanManager.getAddressGroupListModel().getDefaultAddressGroup().getBean().getBean();
			}
			AddressImportCompletionActivity taskCompletion = new AddressImportCompletionActivity(destination);

			// A null description puts the wizard's own progress display into an indeterminate busy
			// state; the progress page reports the task's progress.
			progress.setBusy(null);

			String description = ResourceHelper.getString("taskprogressdialog.importFromFile.description", fileName);
			progressWizardPage.getTaskConfiguration().setDescription(description);

			// set the task off
			progressWizardPage.setTask(task, taskCompletion);

			// block and wait for completion or switch to background
			progressWizardPage.execute();

			// If the user sent the task to the background, the wizard finishes without a summary;
			// otherwise the progress page itself becomes the summary.
			if (progressWizardPage.isSwitchToBackground())
			{
				progress.finished(null);
			}
			else
			{
				progress.finished(Summary.create(progressWizardPage, null));
			}
		}
	}

	/**
	 * Task Completion
	 * 
	 */
	private static class AddressImportCompletionActivity extends DisplayMessageTaskCompletionActivity<TaskResult>
	{

		private AddressGroup targetGroup;

		public AddressImportCompletionActivity(AddressGroup targetGroup)
		{
			super();
			this.targetGroup = targetGroup;
		}

		public void doOtherStuffOnCompletion(TaskDescriptor<TaskResult> taskDescriptor, TaskResult result)
		{
			refreshAddressGroupTree();
		}

		/**
		 * Builds blank-line-separated parts. Example: a non-UNSUCCESSFUL status with 10 total, 8
		 * successes and 2 failures gives the processed line for 10, then the imported line for 8
		 * naming the target group's description, then the rejected line for 2 naming the error
		 * file. An UNSUCCESSFUL status drops the processed line and ends with the aborted text,
		 * whatever the fail count.
		 */
		public String createCompleteMessage(TaskDescriptor<TaskResult> taskDescriptor, TaskResult result)
		{
			StringBuilder builder = new StringBuilder();

			if (!TaskStatus.UNSUCCESSFUL.toString().equals(result.getStatus()))
			{
				builder.append(ResourceHelper.getString("addressImportWizard.progressWizardPage.totalrecordsprocessed",
						result.getTotalCount()));
				builder.append("\n\n");
			}

			builder.append(ResourceHelper.getString("addressImportWizard.progressWizardPage.totalrecordsimported", result.getSuccessCount(),
					targetGroup.getAddressGroupDesc()));
			builder.append("\n\n");
			if (TaskStatus.UNSUCCESSFUL.toString().equals(result.getStatus()))
			{
				builder.append(ResourceHelper.getString("addressImportWizard.progressWizardPage.importerroraborted"));
			}
			else if (result.getFailCount() == 0)
			{
				builder.append(ResourceHelper.getString("addressImportWizard.progressWizardPage.totalrecordsrejected0"));
			}
			else
			{
				builder.append(ResourceHelper.getString("addressImportWizard.progressWizardPage.totalrecordsrejected", result.getFailCount(),
						result.getErrorFilePath()));
			}

			return builder.toString();
		}

		/**
		 * Adds the target group to the tree if it is missing there, then refreshes the nodes.
		 */
		public void refreshAddressGroupTree()
		{
			AddressGroupListModel addressGroupListModel = BeanManager.getAddressGroupListModel();

			List<AddressGroup> existingGroups = BeanManager.getAddressGroupSource().getAddressGroups();

			// The group is added to the list model only when it exists in the source's list and is
			// not yet in the model. refreshNodes runs in every case.
			AddressGroupAdapter addressGroupModel = new AddressGroupAdapter(targetGroup);

			if (listHasAddressGroup(targetGroup, existingGroups) && !treeHasAddressGroup(targetGroup, addressGroupListModel))
			{
				addressGroupListModel.createAddressGroup(addressGroupModel, true);
			}

			BeanManager.getAddressGroupListModel().refreshNodes();
		}

		/**
		 * Scans the whole list without stopping early; returns true if any stored group's id
		 * equals the target's id.
		 */
		private boolean listHasAddressGroup(AddressGroup importTargetGroup, List<AddressGroup> existingGroups)
		{
			boolean found = false;
			AddressGroupId importGroupId = importTargetGroup.getId();

			for (AddressGroup existingGroup : existingGroups)
			{
				if (existingGroup.getId().equals(importGroupId))
					found = true;
			}
			return found;
		}

		/**
		 * Same id test, made against the groups the list model holds through their adapters.
		 */
		private boolean treeHasAddressGroup(AddressGroup importTargetGroup, AddressGroupListModel groupListModel)
		{
			boolean found = false;
			AddressGroupId importGroupId = importTargetGroup.getId();
			List<AddressGroupAdapter> existingGroups = groupListModel.getAddressGroups();
			for (AddressGroupAdapter existingGroup : existingGroups)
			{
				if (existingGroup.getBean().getBean().getId().equals(importGroupId))
					found = true;
			}
			return found;
		}
	}
}
