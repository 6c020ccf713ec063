/*
 * Builds a three-page wizard (destination, bulk edit and process choice, progress) that ships
 * every address in the active address group as delivery requests into a chosen job. init creates
 * the adapters, then the panels bound to them, then the wizard; showWizard displays it. Finishing
 * hands back a BackgroundResultCreator, whose start reads the destination and process choice
 * adapters plus any bulkEditModel accepted through bulkEdit, runs the shipping task on the
 * progress page, and finally refreshes the job tree. bulkEdit must be accepted before finish for
 * its templates to be used, since start reads bulkEditModel only at that point.
 */
package cpdt.desktop.shipping.pmodel.address;

import cpdt.client.exception.ClientCommonException;
import cpdt.client.shipping.service.DeliveryRequestBulkShippingService;
import cpdt.client.shipping.service.ShippingModeService;
import cpdt.client.task.Task;
import cpdt.client.task.TaskResult;
import cpdt.desktop.backgroundtasks.DisplayMessageTaskCompletionActivity;
import cpdt.desktop.backgroundtasks.TaskConfiguration;
import cpdt.desktop.backgroundtasks.TaskDescriptor;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.notification.MessageDialog;
import cpdt.desktop.pmodel.address.AddressGroupWrapper;
import cpdt.desktop.pmodel.job.JobModel;
import cpdt.desktop.shipping.ShippingResourceHelper;
import cpdt.desktop.shipping.categorycustomizer.ShippingNavigationTreeCustomizer;
import cpdt.desktop.shipping.categorycustomizer.ShippingWorkAreaCustomizer;
import cpdt.desktop.shipping.pmodel.dr.BulkEditModel;
import cpdt.desktop.shipping.pmodel.job.JobEditAdapter;
import cpdt.desktop.shipping.pmodel.job.JobListModel;
import cpdt.desktop.shipping.view.adddressbulkshipment.AddressBulkEditPanel;
import cpdt.desktop.shipping.view.adddressbulkshipment.DestinationPanel;
import cpdt.desktop.util.Editor;
import cpdt.desktop.validation.ValidationMessageFactory;
import cpdt.desktop.wizard.BDTWizardDisplayerImpl;
import cpdt.desktop.wizard.ProgressWizardPage;
import cpdt.domain.address.AddressGroup;
import cpdt.domain.address.AddressGroupId;
import cpdt.domain.common.JobId;
import cpdt.domain.common.ProductCategory;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.dr.DeliveryRequestBulkEditTemplate;
import cpdt.domain.job.Job;
import cpdt.rule.util.ApplicationMessages;

import java.awt.EventQueue;
import java.util.List;
import java.util.Map;

import org.netbeans.spi.wizard.DeferredWizardResult;
import org.netbeans.spi.wizard.ResultProgressHandle;
import org.netbeans.spi.wizard.Summary;
import org.netbeans.spi.wizard.Wizard;
import org.netbeans.spi.wizard.WizardException;
import org.netbeans.spi.wizard.WizardPage;

/**
 * This class is used create a Address Bulk Shipment Wizard
 */
public class BulkShipmentWizard {
	
    /**
     * Starts true, so closing the wizard without finishing reports a cancel; finish sets it false,
     * and cancel sets it to whether the user picked Ok in the confirmation dialog.
     */
    private boolean isCancel = true;
    /**
     * Created once in init and reused by every showWizard call.
     */
    private Wizard wizard;
    // Each node corresponds to a different WizardPage in the wizard
    private DestinationAdapter destinationAdapter; 
    /**
     * Holds the save type and optional print order that start copies into the bulk edit template.
     */
    private ProcessChoiceAdapter processChoiceAdapter;
    /**
     * Null until a bulkEdit dialog is accepted; while null, start uses the default shipping
     * category and no delivery request templates.
     */
    private BulkEditModel bulkEditModel;
    
    private DestinationPanel destinationPanel; 
    private AddressBulkEditPanel addressBulkEditPanel; 
    /**
     * Shared between init, which gives it the static messages, and start, which sets its
     * description, task and failure text and uses it as the wizard summary.
     */
    private ProgressWizardPage<TaskResult> addressBulkShipmentProgressPanel;
    
	/**
	 * This class creates a new instance of the Address Bulk Shipment wizard.
	 */
	public BulkShipmentWizard() {
		// Everything is built eagerly, so showWizard can be called right after construction.
		init();
	}

	/**
	 * Open the wizard
	 */
	public void showWizard() {
        BDTWizardDisplayerImpl wizardDisplayer = new BDTWizardDisplayerImpl();
        wizardDisplayer.show(wizard, null, null, null, "wizards.bulkshipment", true); 	
	}
	
	/**
	 * Initialize and create the wizard
	 */
	private void init() {
		// ----- 1.  Create all of the bean nodes ----------
		destinationAdapter = new DestinationAdapter();
		// The adapters must exist before step 2, because each panel is constructed around one of
		// them.
		processChoiceAdapter = new ProcessChoiceAdapter();
		
		// ----- 2.  Create each panel ---------------------
		destinationPanel = new DestinationPanel(destinationAdapter);
		addressBulkEditPanel = new AddressBulkEditPanel(processChoiceAdapter);
		// Create the Progress page
		TaskConfiguration<TaskResult> taskConfiguration = new TaskConfiguration<TaskResult>();
		// Only fixed texts are set here; the description that names the job is added later in
		// start, once the job name is known.
		taskConfiguration.setName(ShippingResourceHelper.getString("addressBulkShipmentWizard.progress.description"));
		taskConfiguration.setTaskStartMessage(ShippingResourceHelper.getString("addressBulkShipmentWizard.progress.taskStartMessage"));
		taskConfiguration.setTaskRunningMessage(ShippingResourceHelper.getString("addressBulkShipmentWizard.progress.taskRunningMessage"));
		taskConfiguration.setTaskFinishedMessage(ShippingResourceHelper.getString("addressBulkShipmentWizard.progress.taskFinishedMessage"));
		taskConfiguration.setProgressStartMessage(ShippingResourceHelper.getString("addressBulkShipmentWizard.progress.progressStartMessage"));
		taskConfiguration.setProgressRunningMessage(ShippingResourceHelper.getString("addressBulkShipmentWizard.progress.progressRunningMessage"));
		taskConfiguration.setProgressFinishedMessage(ShippingResourceHelper.getString("addressBulkShipmentWizard.progress.progressFinishedMessage"));
		taskConfiguration.setTaskIcon(ShippingResourceHelper.getIcon("addressBulkShipmentWizard.progress.icon"));
		addressBulkShipmentProgressPanel = new ProgressWizardPage<TaskResult>(taskConfiguration);		
		
		// ----- 3.  Create the Wizard ---------------------
		// Create an array to hold all of the WizardPanels
		WizardPage[] customFlow = new WizardPage[] {destinationPanel, 
				                                    addressBulkEditPanel,
				                                    addressBulkShipmentProgressPanel};
		
		// Create the wizard formally
		wizard = WizardPage.createWizard(
				ShippingResourceHelper.getString("addressBulkShipmentWizard.description"),
                customFlow, new BulkShipmentWizardResultProducer());
		
	}
	
	/**
	 * A class used to finish the Address Bulk Shipment wizard.
	 */
	private class BulkShipmentWizardResultProducer implements WizardPage.WizardResultProducer {
		
        /**
		 * Makes a backgroundResultCreator to finish the Address Bulk Shipment wizard
         */
		public Object finish(Map wizardData) throws WizardException {
			isCancel = false;
			return new BackgroundResultCreator();
		}
		
		/*
		 * Asks the user to confirm cancelling the wizard.
		 */
		public boolean cancel(Map wizardData) {
			
			//  Show an info message before cancelling
			int response = BeanManager.getMessageDialog().showLocalizedOptionDialog(
					null,
					MessageDialog.DialogType.Info,
					new String[] {ShippingResourceHelper.getString("dialog.options.Ok"), 
								   ShippingResourceHelper.getString("dialog.options.Cancel")},
					ShippingResourceHelper.getString("dialog.titles.Info"),
					ApplicationMessages.M7082);
		
			//  The first option (Ok) confirms the cancel
			isCancel = (response == 0);
			// Returning true lets the wizard close; returning false keeps it open and also leaves
			// isCancel false.
			return isCancel;

		}

	} 
	
	/**
	 * Show Bulk Edit Model Dialog
	 * @return the edited model, or the previous one if the editor was cancelled
	 */
	public BulkEditModel bulkEdit(){
		
		// Create the Editor
		Editor<BulkEditModel> editor = (Editor)BeanManager.getBean(BeanManager.BeanNames.shippingBulkEditConfig);
		// Editing happens on a copy so that cancelling the editor leaves the stored model
		// untouched.
		BulkEditModel tempModel; 
		if(bulkEditModel == null){
			// First use: a fresh model with all four flags true and global print prompting off.
			tempModel = new BulkEditModel(true, true, true, true);
			tempModel.setGlobalPromptForPrint(false);
		} else {
			// Later uses start from a copy of the last accepted model, so earlier choices are
			// shown again.
			tempModel = new BulkEditModel(bulkEditModel);
		}
		editor.setModel(tempModel);
        tempModel.initModels();
        editor.open();
        // Only an accepted edit replaces bulkEditModel; the return value can still be null if no
        // edit was ever accepted.
        if(!editor.hasBeenCancelled()){
        	bulkEditModel = tempModel;
        }
        return bulkEditModel;
	}


	
	/**
	 * Getter method of the isCancel.
	 * 
	 * @return whether the wizard was cancelled
	 */
	public boolean isCancel() {
		return this.isCancel;
	}
    
	/**
	 * This class ships the active address group in the background
	 */
	class BackgroundResultCreator extends DeferredWizardResult {
		
		/**
		 * Constructs a BackgroundResultCreator
		 */
		public BackgroundResultCreator() {}
		
		/*
		 * (non-Javadoc)
		 * @see org.netbeans.spi.wizard.DeferredWizardResult#start(java.util.Map,
		 *      org.netbeans.spi.wizard.ResultProgressHandle)
		 */
		public void start(Map wizardData, ResultProgressHandle progress) {
			//ensure this class is executing in the background task thread
            assert EventQueue.isDispatchThread() == false;
            
            // Any exception in this block is shown as a failure on the progress page, and the
            // finally block refreshes the job tree in every case, including the early returns.
            try {
            	//Get the active address group
    			AddressGroup addressGroup = BeanManager.getAddressGroupListModel().getActiveAddressGroup().getBean().getBean();
    			AddressGroupId addressGroupId = addressGroup.getId();
    			ProductCategory drCategory;
    			DeliveryRequest domTemplate = null, usaTemplate = null, intTemplate = null;
    			// No accepted bulk edit: the three templates stay null and the category comes from
    			// the shipping mode service default.
    			if(bulkEditModel == null){
    				drCategory = (((ShippingModeService)BeanManager.getBean(BeanManager.BeanNames.shippingModeService)).getDefaultShippingCategory());
    			} else {
    				drCategory = bulkEditModel.getCategory();
       				domTemplate = bulkEditModel.getDomesticTemplate();
       				usaTemplate = bulkEditModel.getUsaTemplate();
       				intTemplate = bulkEditModel.getIntlTemplate();
    			}
                DeliveryRequestBulkEditTemplate drBulkEditTemplate = new DeliveryRequestBulkEditTemplate(domTemplate, usaTemplate, intTemplate, drCategory);
    			// The save type is always copied, while the print order is copied only when the
    			// user picked one.
    			drBulkEditTemplate.setSaveOption(processChoiceAdapter.getBean().getBean().getSaveType());
    			if (processChoiceAdapter.getBean().getBean().getPrintOrder() != null)
    				drBulkEditTemplate.setPrintOrder(processChoiceAdapter.getBean().getBean().getPrintOrder().getPrintOrder());
                Destination destination = destinationAdapter.getBean().getBean(); 
                String jobName=null;
                // The job name for the progress description is chosen as follows: a new job is
                // created through the job service and named from the destination; the default job
                // uses the plural resource name; any other job uses the destination's name when
                // non-empty, otherwise the job's own name.
                if (destination.isNewJob()) {
                	try {
                		Job job = BeanManager.getJobService().newJob();
                		job.setName(destination.getJobName());
                		destination.setJob(job);
                		jobName= destination.getJobName();
                		
                	} catch (ClientCommonException ex) {
                	     // The exception is rethrown so the outer ClientCommonException handler
                	     // reports it on the progress page.
                	     ValidationMessageFactory.getMessage(ex, "name");
                	     throw ex;
                	}
                } else  {
                	if (destination.getJob().isDefaultJob())   {
                		jobName= ShippingResourceHelper.getString("dr.objectnamePlural");
                	} else {
                		if (destination.getJobName() != null && destination.getJobName().length() > 0) {
                			jobName= destination.getJobName();	
                		} else { 
                			Job job=  destination.getJob();
                			// When the job is null this falls back to the destination name, which
                			// at this point is null or empty.
                			jobName=job != null ? job.getName() : destination.getJobName();
                		}
                   }
                }
                
                DeliveryRequestBulkShippingService drBulkShippingService = (DeliveryRequestBulkShippingService)BeanManager.getBean(BeanManager.BeanNames.deliveryRequestBulkShippingService);
          
                // For a new job, destination.getJob() is the job created above, so the task ships
                // into it.
                Task<TaskResult> addressBulkShippingTask = drBulkShippingService.bulkShipping(addressGroupId, drBulkEditTemplate, destination.getJob());
                BulkShipCompletionActivity completionActivity = new BulkShipCompletionActivity(destination, addressGroup.getAddressGroupDesc());
                String description = ShippingResourceHelper.getString("addressBulkShipmentWizard.task.description", jobName);   
                addressBulkShipmentProgressPanel.getTaskConfiguration().setDescription(description);
                // Null message is passed to setBusy while the progress page takes over showing the
                // task's state.
                progress.setBusy(null);
                
                // Kick off the task; the progress page may switch it to the background
                addressBulkShipmentProgressPanel.setTask(addressBulkShippingTask, completionActivity);
                addressBulkShipmentProgressPanel.execute();
                
                // If the user sent the task to the background, the wizard finishes with no summary
                // and simply closes.
                if (addressBulkShipmentProgressPanel.isSwitchToBackground()) {
                	progress.finished(null);
                	return;
                }
                // The task did not switch to the background, so show the
                // progress page as the wizard's summary
    			progress.finished(Summary.create(addressBulkShipmentProgressPanel, null));
    		} catch (ClientCommonException ex) {
    			// The localized message is filled in with the exception's own message parameters.
    			addressBulkShipmentProgressPanel.taskFailed(BeanManager.getNumberedMessages().getLocalizedString(ex, ex.getMessageParameters().toArray()));
    			progress.finished(Summary.create(addressBulkShipmentProgressPanel, null));
    			return;
    		} catch (Exception ex) {
    			addressBulkShipmentProgressPanel.taskFailed(ex.getMessage());
    			progress.finished(Summary.create(addressBulkShipmentProgressPanel, null));
    			return;
    		} finally {
    			// Runs after success, background switch or failure, so a job created in this run
    			// can appear in the tree even when shipping failed.
    			refreshJobTree(destinationAdapter.getBean().getBean());
    		}
		}
        /**
         * Inserts the destination job into the navigation tree and work area only when the job
         * service lists it and the tree lacks it; for example, a job just created here is added,
         * selected and its delivery request list assigned to the work area, while a job already in
         * the tree causes no change.
         */
        public void refreshJobTree(Destination destination) {
        	ShippingNavigationTreeCustomizer tree = (ShippingNavigationTreeCustomizer) BeanManager.getBean(BeanManager.BeanNames.shippingNavigationTreeCustomizer);
        	JobListModel treeJobListModel = tree.getShippingMainModel().getJobListModel();
        	if (this.listHasJob(destination.getJob(), BeanManager.getJobService().getJobs()) && !treeHasJob(destination.getJob(), treeJobListModel)) {
					JobEditAdapter editModel = treeJobListModel.wrapJob(destination.getJob()); 
					// Insert the job in the tree and the work area
					treeJobListModel.addJob(editModel);	
					ShippingWorkAreaCustomizer workAreaCustomizer = (ShippingWorkAreaCustomizer) BeanManager.getBean(BeanManager.BeanNames.shippingWorkAreaCustomizer);
					workAreaCustomizer.addJob(editModel); 
					treeJobListModel.refreshJobList();
					tree.refreshNodes();
					treeJobListModel.setSelectedJob(editModel);
					editModel.setDRListAsActiveModel();
					BeanManager.getWorkAreaModel().setAssignedModel(editModel.getDRListModel());
				}		
		}
    	/**
    	 * Matches by job id, one linear pass over the service's job list.
    	 */
    	private boolean listHasJob(Job importTargetJob, List<Job> jobList) {	
			JobId importJobId = importTargetJob.getId(); 
			for (Job existingJob : jobList) { 
    			if (existingJob.getId().equals(importJobId)) return true;			
    		}
			return false;
    	}
        /**
         * Same id match, against the jobs already wrapped in the tree's model.
         */
        private boolean treeHasJob(Job importTargetJob, JobListModel jobListModel) {
    		JobId importJobId = importTargetJob.getId(); 
			for (JobEditAdapter existingJob : jobListModel.getJobs()) { 
    			if (existingJob.getBean().getBean().getId().equals(importJobId)) return true;			
    		}
			return false;
		}
	}
    
    /**
     * Builds the message shown when the bulk shipping task completes, using the destination and
     * address group name captured when start ran.
     */
    private static class BulkShipCompletionActivity extends DisplayMessageTaskCompletionActivity<TaskResult> {
		private String addressGroupName;
		Destination destination;
		
		public BulkShipCompletionActivity(Destination destination, String addressGroupName) {
			this.addressGroupName = addressGroupName;
			this.destination = destination;
		}
		
	    @Override
	    public void doOtherStuffOnCompletion(TaskDescriptor<TaskResult> taskDescriptor, TaskResult result) {}
	    @Override
		public String createCompleteMessage(TaskDescriptor<TaskResult> taskDescriptor, TaskResult result) {
			String jobName;
			// Mirrors the job name choice in start, except an existing non-default job always uses
			// the job's own name.
			if(destination.isNewJob())
    			jobName=destination.getJobName();
    		else {
    			if (destination.getJob().isDefaultJob())
    				jobName= ShippingResourceHelper.getString("dr.objectnamePlural");
    			else
    				jobName=destination.getJob().getName();
			}
			// Arguments fill the resource pattern in this order: total count, address group name,
			// success count, job name, failure count.
			return ShippingResourceHelper.getString("addressBulkShipmentWizard.result.succeed", result.getTotalCount(), addressGroupName, result.getSuccessCount(), jobName, result.getFailCount());
        }
        
    }

}
