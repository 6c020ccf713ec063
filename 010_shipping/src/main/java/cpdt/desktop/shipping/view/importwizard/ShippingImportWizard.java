/*
 * Runs a wizard that imports delivery requests from a file into a job. A file chooser page comes
 * first, then a branch controller picks a flow from the "isCustomFormat" setting. The custom flow
 * has two format-mapping pages before destination, process choice and progress; the other flow
 * starts at destination. Finishing either flow yields a deferred result that may save the custom
 * template, runs the import task on the progress page, and on completion shows a count summary and
 * adds a newly created target job to the navigation tree. showWizard must run before navigation
 * leaves the first page, since the branch controller uses the displayer it creates.
 */
package cpdt.desktop.shipping.view.importwizard;

import cpdt.client.importexport.service.ImportTemplateService;
import cpdt.client.shipping.service.DeliveryRequestImportService;
import cpdt.client.shipping.service.DeliveryRequestImportSpec;
import cpdt.client.task.Task;
import cpdt.client.task.TaskResult;
import cpdt.desktop.backgroundtasks.DisplayMessageTaskCompletionActivity;
import cpdt.desktop.backgroundtasks.TaskDescriptor;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.notification.impl.MessageDialogImpl;
import cpdt.desktop.pmodel.job.JobModel;
import cpdt.desktop.shipping.ShippingResourceHelper;
import cpdt.desktop.shipping.categorycustomizer.ShippingNavigationTreeCustomizer;
import cpdt.desktop.shipping.categorycustomizer.ShippingWorkAreaCustomizer;
import cpdt.desktop.shipping.pmodel.job.JobEditAdapter;
import cpdt.desktop.shipping.pmodel.job.JobListModel;
import cpdt.desktop.wizard.BDTWizardDisplayerImpl;
import cpdt.domain.common.JobId;
import cpdt.domain.imp.ImportTemplate;
import cpdt.domain.job.Job;

import java.awt.EventQueue;
import java.util.List;
import java.util.Map;

import org.netbeans.spi.wizard.DeferredWizardResult;
import org.netbeans.spi.wizard.ResultProgressHandle;
import org.netbeans.spi.wizard.Summary;
import org.netbeans.spi.wizard.Wizard;
import org.netbeans.spi.wizard.WizardBranchController;
import org.netbeans.spi.wizard.WizardException;
import org.netbeans.spi.wizard.WizardObserver;
import org.netbeans.spi.wizard.WizardPage;

public class ShippingImportWizard {
	
	public static final String IMPORT_SPEC = "importSpec";
	
	private final Wizard mainWizard;
	
	/**
	 * Both services are looked up from BeanManager once per wizard instance, when it is
	 * constructed.
	 */
	private final DeliveryRequestImportService importService = (DeliveryRequestImportService)BeanManager.getBean(BeanManager.BeanNames.deliveryRequestImportService);
	private final ImportTemplateService templateService = (ImportTemplateService)BeanManager.getBean(BeanManager.BeanNames.importTemplateService);

	/**
	 * Assigned only in showWizard; getWizardForStep calls recreateInstructionsPanel on it when the
	 * flow changes, so it must be set by then.
	 */
	private BDTWizardDisplayerImpl wizardDisplayer;
	private final FileChooserPanel fileChooserPanel;
	
	public ShippingImportWizard() {
		// Each wizard instance starts from a fresh import spec, held by the first page.
		final DeliveryRequestImportSpec importSpec = importService.createImportSpec();
		fileChooserPanel = new FileChooserPanel(importSpec);
		final ShippingImportBranchController brancher = new ShippingImportBranchController(fileChooserPanel);
		mainWizard = brancher.createWizard();
		// The file chooser is reinitialized every time it becomes the current step, including when
		// the user navigates back to it.
		mainWizard.addWizardObserver(new WizardObserver() {
			
			@Override
			public void selectionChanged(Wizard wizard) {
				if (wizard.getCurrentStep().equals(FileChooserPanel.ID)) {
					fileChooserPanel.initializePage();
				}
			}

			@Override
			public void navigabilityChanged(Wizard wizard) {
				// no op
			}

			@Override
			public void stepsChanged(Wizard wizard) {
				// no op				
			}
		});
	}
		
	public void showWizard() {
		wizardDisplayer = new BDTWizardDisplayerImpl();
		wizardDisplayer.show( 
				mainWizard,
				null,
				null,
				null,
				"wizards.drimport", true);
	}
	
	private class ShippingImportBranchController extends WizardBranchController {
		
		private final CustomFilePanel customPanel = new CustomFilePanel();
		private final CustomFilePanel2 customPanel2 = new CustomFilePanel2();
		private final DestinationPanel destinationPanel = new DestinationPanel();
		private final ProcessChoicePanel processChoicePanel = new ProcessChoicePanel();
		private final DRImportProgressWizardPage progressPanel = new DRImportProgressWizardPage();

		/**
		 * The same page objects appear in both flows, so destination, process choice and progress
		 * pages are shared between the custom and non-custom wizards.
		 */
		private final WizardPage[] customWizardFlow = 
		{ 
			customPanel, 
			customPanel2,
			destinationPanel, 
			processChoicePanel, 
			progressPanel 
		};
		/**
		 * Both flows get a producer bound to the same progress page and second mapping page; the
		 * non-custom flow never shows that mapping page, and the result only reads it for custom
		 * specs.
		 */
		private final Wizard customWizard = WizardPage.createWizard(customWizardFlow, 
				new DRImportResultProducer(progressPanel, customPanel2));
		private final WizardPage[] nonCustomWizardFlow = 
		{ 
			destinationPanel, 
			processChoicePanel, 
			progressPanel 
		};
		private final Wizard nonCustomWizard = WizardPage.createWizard(nonCustomWizardFlow, 
				new DRImportResultProducer(progressPanel, customPanel2));
		private Wizard lastWizardForStep;

		public ShippingImportBranchController(WizardPage initialPage) {
			super(initialPage);
			// Only the custom flow gets this observer, because only it contains the mapping pages
			// it initializes.
			customWizard.addWizardObserver(new CustomWizardObserver(customPanel, customPanel2));
		}

		/**
		 * A missing "isCustomFormat" value counts as false. The instructions panel is rebuilt only
		 * on the first call or when the chosen flow differs from the last one: calls with true,
		 * true, false rebuild it on the first and third call only.
		 */
		protected Wizard getWizardForStep(String step, Map settings) {
			final Boolean custom = (Boolean)settings.get("isCustomFormat");
			boolean isCustom = custom == null ? false : custom.booleanValue();
			final Wizard wizardToUse = isCustom ? customWizard : nonCustomWizard;
			if ( lastWizardForStep == null  || ! wizardToUse.equals(lastWizardForStep) ) {
				wizardDisplayer.recreateInstructionsPanel(wizardToUse);
			}
			lastWizardForStep = wizardToUse;
			return wizardToUse;
		}
	}

	/**
	 * Remembers the previous step so the second mapping page is initialized only when reached
	 * forward from the first.
	 */
	private class CustomWizardObserver implements WizardObserver
	{
		String lastPageNavigatedTo = null;
		CustomFilePanel customPanel;
		CustomFilePanel2 customPanel2;
		public CustomWizardObserver(CustomFilePanel customPanel, CustomFilePanel2 customPanel2)
		{
			this.customPanel = customPanel;
			this.customPanel2 = customPanel2;
		}
		public void navigabilityChanged(Wizard wizard) {
		}

		/**
		 * Arriving at the second mapping page from the first rebuilds it from the first page's
		 * spec and field names; arriving from the destination page (going back) leaves its
		 * mappings as they were.
		 */
		public void selectionChanged(Wizard wizard) {
			if ( wizard.getCurrentStep().equals(CustomFilePanel.ID) )  {
				customPanel.setFile();
			}
			else if ( ( wizard.getCurrentStep().equals(CustomFilePanel2.ID) )  &&  ( CustomFilePanel.ID.equals(lastPageNavigatedTo) ) )  {
				customPanel2.initializePage(customPanel.getImportSpec(), customPanel.getFieldNames());				
			}
			// Updated after the checks so they compare against the step the user came from.
			lastPageNavigatedTo = wizard.getCurrentStep();
		}

		public void stepsChanged(Wizard wizard) {
		}
		
	}
	
	private class DRImportResultProducer implements WizardPage.WizardResultProducer {

		private final DRImportProgressWizardPage progressWizardPage;
		private final CustomFilePanel2 customFilePage2;

		public DRImportResultProducer(
				DRImportProgressWizardPage progressWizardPage, CustomFilePanel2 customFilePage2) {
			this.progressWizardPage  = progressWizardPage;
			this.customFilePage2 = customFilePage2;
		}
		
		@Override
		public boolean cancel(Map settings) {
			return true;
		}
	
		/**
		 * Returning a DeferredWizardResult lets the wizard framework run the import through start
		 * instead of in finish.
		 */
		@Override
		public Object finish(Map settings) throws WizardException {
			return new BackgroundResultCreator(this.progressWizardPage, this.customFilePage2);
		}
	}
	
	private class BackgroundResultCreator extends DeferredWizardResult {
		
		private final DRImportProgressWizardPage progressWizardPage;
		private final CustomFilePanel2 customFilePage2;

		public BackgroundResultCreator(
				DRImportProgressWizardPage progressWizardPage, CustomFilePanel2 customFilePage2) {
			this.progressWizardPage  = progressWizardPage;
			this.customFilePage2 = customFilePage2;
		}
		
		@Override
		public void start(Map wizardData, ResultProgressHandle progress) {
			// start is expected to run off the event dispatch thread; the check is active only
			// with assertions enabled.
			assert ! EventQueue.isDispatchThread();
			// Stays null unless saving the template fails; otherwise the localized message is
			// appended to the completion message.
			String saveTemplateError = null;
			final DeliveryRequestImportSpec spec = DrWizardMapUtils.createImportSpecFromMap(wizardData);
			if ( spec.isCustom() ) {
				// For custom imports the template is taken from the second mapping page rather
				// than rebuilt from the settings map.
				final ImportTemplate template = customFilePage2.getImportSpec().getImportTemplate();
				spec.setImportTemplate(template);
				if ( DrWizardMapUtils.isSaveCustomTemplateRequired(wizardData) ) {					
					// A new template is named from the "NEW_FORMAT" setting and created; otherwise
					// the existing one is updated. Any exception is caught so a failed save still
					// lets the import run.
					if ( DrWizardMapUtils.isSaveNewTemplate(wizardData) ) {
						final String templateName = (String) wizardData.get("NEW_FORMAT");
						template.setName(templateName);						
						try {
							templateService.createTemplate(template);
						} catch (Exception ex) {
							saveTemplateError = ShippingResourceHelper.getString("shippingImportWizard.progressPanel.savenewtemplateerror");
						}
					} else {
						try {
							templateService.updateTemplate(template);
						} catch (Exception ex) {
							saveTemplateError = ShippingResourceHelper.getString("shippingImportWizard.progressPanel.saveexistingtemplateerror");
						}
					}
				}
			}
			// Built before the task starts so the template save outcome travels with it to the
			// completion message.
			final ImportTaskCompletionActivity completionActivity = new ImportTaskCompletionActivity(spec,saveTemplateError);			
			// A null description puts the progress handle into an indeterminate busy state.
			progress.setBusy(null);
			Task<TaskResult> task = importService.importAllDRs(spec);
			final String description = ShippingResourceHelper.getString("taskprogressdialog.importFromFile.description",spec.getImportFile().getAbsolutePath());
			progressWizardPage.getTaskConfiguration().setDescription(description);
			progressWizardPage.setTask(task, completionActivity);
			progressWizardPage.execute();
			// If the user sent the task to the background, the wizard finishes with no summary;
			// otherwise the progress page itself becomes the summary shown.
			if (progressWizardPage.isSwitchToBackground() ) {
				progress.finished(null);
			} else {
				progress.finished(Summary.create(progressWizardPage,null));
			}			
		}		
	}
	
	/** Updates tree.  Shows results
	 */
	private static class ImportTaskCompletionActivity extends DisplayMessageTaskCompletionActivity<TaskResult>
	{
		/**
		 * Keeps the spec to find the target job after the import and the template save error for
		 * the message.
		 */
		private final DeliveryRequestImportSpec spec;
		private final String saveTemplateError;

		public ImportTaskCompletionActivity(DeliveryRequestImportSpec spec, String saveTemplateError)
		{
			this.spec = spec;
			this.saveTemplateError = saveTemplateError;
		}

		/** Refreshes the job tree when the task completes */
		@Override
		public void doOtherStuffOnCompletion(TaskDescriptor<TaskResult> taskDescriptor, TaskResult result) {
			refreshJobTree(this.spec.getTargetJob());
		}

		@Override
		public String createCompleteMessage(TaskDescriptor<TaskResult> taskDescriptor, TaskResult result) {
			// A null result yields only the generic unexpected-error text, without counts.
			if (result == null)  {
				return ShippingResourceHelper.getString("shippingImportWizard.progressPanel.resultsUnexpectedError") ;
			}
			// With total 10, success 7 and fail 3 the message is the total line, the success line
			// and the fail line; zero counts for success or fail drop that line. An error file
			// line and a template error follow on new lines when present.
			final StringBuilder builder = new StringBuilder();
			int totalCount = result.getTotalCount();
			int successCount = result.getSuccessCount();
			int failCount = result.getFailCount();
			String totalString = ShippingResourceHelper.getString("shippingImportWizard.progressPanel.resultsTotalCount") + " " + totalCount;
			builder.append(totalString);
			builder.append((MessageDialogImpl.lineSeparator));
			if ( successCount > 0 ) {
				String successString = ShippingResourceHelper.getString("shippingImportWizard.progressPanel.resultsSuccessCount") + " " + successCount;
				builder.append(successString);
				builder.append((MessageDialogImpl.lineSeparator));
			}
			if (failCount > 0)  {
				String failString = ShippingResourceHelper.getString("shippingImportWizard.progressPanel.resultsFailCount") + " " + failCount;
				builder.append(failString);
			}
			final String errorFilePath = result.getErrorFilePath();
			if ( errorFilePath != null && errorFilePath.length() > 0 ) {
				builder.append((MessageDialogImpl.lineSeparator));
				final String errorPathString = ShippingResourceHelper.getString("shippingImportWizard.errorFileLocation"); 
				builder.append(errorPathString + MessageDialogImpl.lineSeparator + errorFilePath);	
			}
			if ( this.saveTemplateError != null ) {
				builder.append((MessageDialogImpl.lineSeparator));
				builder.append(saveTemplateError);
			}
			return builder.toString();
		}
		
		/**
		 * Only acts when the job service lists the target job and the tree does not yet show it,
		 * i.e. the import created a new job. The job is then wrapped, added to the list model and
		 * work area, the tree is refreshed, and its delivery request list becomes the active work
		 * area model.
		 */
		public void refreshJobTree(Job newJob) {
			final ShippingNavigationTreeCustomizer tree = 
				(ShippingNavigationTreeCustomizer)BeanManager.getBean(BeanManager.BeanNames.shippingNavigationTreeCustomizer);
			final JobListModel treeJobListModel = tree.getShippingMainModel().getJobListModel();
			final boolean listHasJob = listHasJob(newJob, BeanManager.getJobService().getJobs());  
			if ( listHasJob  && ! treeHasJob(newJob,treeJobListModel) ) {
				/* Add the job to the tree if the job service has it but the tree does not */
				final JobEditAdapter editModel = treeJobListModel.wrapJob(newJob);
				treeJobListModel.addJob(editModel);
				final ShippingWorkAreaCustomizer workAreaCustomizer = (ShippingWorkAreaCustomizer)BeanManager.getBean(BeanManager.BeanNames.shippingWorkAreaCustomizer);
				workAreaCustomizer.addJob(editModel);
				treeJobListModel.refreshJobList();
				tree.refreshNodes();
				editModel.setDRListAsActiveModel();
				BeanManager.getWorkAreaModel().setAssignedModel(editModel.getDRListModel());	
			}
		}
		
		
		/**
		 * Matches by job id with equals in a linear scan, so a different Job instance with the
		 * same id counts as present.
		 */
		private boolean listHasJob(Job importTargetJob, List<Job> jobList) {
			final JobId importJobId = importTargetJob.getId();
			for (Job existingJob : jobList) {
				if ( existingJob.getId().equals(importJobId) )
					return true;
			}
			return false;
		}
		
		private boolean treeHasJob(Job importTargetJob, JobListModel jobListModel) {
			final JobId importJobId = importTargetJob.getId();
			for (JobEditAdapter existingJob : jobListModel.getJobs()) {
				// The tree entry's job is reached through two getBean calls before its id is
				// compared with the target job's id.
				if ( existingJob.getBean().getBean().getId().equals(importJobId) )
					return true;
			}
			return false;
		}
		
	}
	
}
