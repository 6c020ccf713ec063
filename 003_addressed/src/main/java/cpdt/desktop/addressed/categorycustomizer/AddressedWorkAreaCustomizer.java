package cpdt.desktop.addressed.categorycustomizer;

import cpdt.desktop.addressed.pmodel.AddressedMainModel;
import cpdt.desktop.addressed.pmodel.job.AddressedJobEditAdapter;
import cpdt.desktop.addressed.pmodel.job.AddressedJobListModel;
import cpdt.desktop.addressed.view.workarea.dr.AddressedHistoryListView;
import cpdt.desktop.addressed.view.workarea.dr.DRListView;
import cpdt.desktop.addressed.view.workarea.job.AddressedJobView;
import cpdt.desktop.addressed.view.workarea.mailingplan.MPSListView;
import cpdt.desktop.addressed.view.workarea.template.AddressedDRTemplateListView;
import cpdt.desktop.categorycustomizer.WorkAreaCustomizer;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.mailing.pmodel.mailing.MailingDRModel;
import cpdt.desktop.mailing.view.workarea.template.DRTemplateListView;
import cpdt.desktop.mailing.view.workarea.template.DRTemplateView;
import cpdt.desktop.pmodel.Saveable;
import cpdt.desktop.pmodel.WorkAreaAssignable;
import cpdt.desktop.pmodel.backgroundtasks.TaskListModel;
import cpdt.desktop.pmodel.customer.CustomerModel;
import cpdt.desktop.pmodel.dr.DREditAdapter;
import cpdt.desktop.pmodel.job.JobEditAdapter;
import cpdt.desktop.pmodel.job.JobModel;
import cpdt.desktop.pmodel.navigation.AddressBookNavigation;
import cpdt.desktop.view.backgroundtasks.TaskListView;
import cpdt.desktop.view.history.DRHistoryView;
import cpdt.desktop.view.workarea.View;
import cpdt.domain.job.Job;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds and holds the model-to-view map for the addressed category group. Expected cycle:
 * activate, then deactivate once canDeactivate() is true, then reset. The map is rebuilt only on
 * the first activate after a reset.
 */
public class AddressedWorkAreaCustomizer implements WorkAreaCustomizer
{
    private final Map<Object, View> modelViewMap = new HashMap<Object, View>();
    private boolean isReset = true;
    private boolean isActive = false;
    private WorkAreaAssignable defaultModel; // default model for this group
    private AddressedMainModel mailingMainModel;
    private AddressedEditExitListener editExitListener;
 
    /**
     * get the mailing main model for the workArea
     * @return AddressedMainModel
     */   
    public AddressedMainModel getMailingMainModel() {
		return mailingMainModel;
	}

 // set the mailing main model for the workArea
    public void setMailingMainModel(AddressedMainModel mailingMainModel) {
		this.mailingMainModel = mailingMainModel;
	}
    /**
     * Returns the mutable map of model to view for the addressed categories group.
     * @return Map between model and view
     */
    public Map<Object, View> getModelViewMap()
    {
        // This is the live map, not a copy. Entries put in directly skip the exit listener
        // registration that addModelAndView does.
        return modelViewMap;
    }

    /**
     * Adds a model and view pair to the Map between model and view
     * for the addressed categories group.
     * @param model model to add to the map
     * @param view view for the given model
     */
    public void addModelAndView(Object model, View view)
    {
        // The exit listener must be set first. The model must implement Saveable, or the cast
        // below throws after the map entry is already stored.
        modelViewMap.put(model, view);
        editExitListener.addSaveable((Saveable)model);
    }

    /**
     * Adds a job model to the Map between model and view.
     * Its DR list model is also added to it.
     * for the addressed categories group.
     * @param jobModel job model to be added to the view
     */
    @SuppressWarnings("unchecked")
    public void addJob(AddressedJobEditAdapter jobModel)
    {
        // Unlike addModelAndView, this does not register anything with the exit listener. Two
        // entries are added: the job model maps to the job view, and its DR list model maps to the
        // DR list view.
        AddressedJobView jobView = new AddressedJobView();
        DRListView listView = new DRListView(mailingMainModel,jobModel);
        ((Map)modelViewMap).put(jobModel, jobView);
        ((Map)modelViewMap).put(jobModel.getDRListModel(), listView);
    
    }

    /**
     * Stops listening to the job related models from the modelViewMap.
     * @param jobModel job model to be removed from the map
     */
    public void removeJob(AddressedJobEditAdapter jobModel)
    {
        // Stop listening to the edit adapters since they may handle events on the bean
        for (DREditAdapter<MailingDRModel> editAdapter : jobModel.getAllDREditModels())
        {
            // Each DR edit adapter is removed from the map and from the exit listener.
            modelViewMap.remove(editAdapter);  // Unregister the view which is keyed with the model
            editExitListener.removeSaveable(editAdapter);
        }

        // The job model's own entry and its DR list model's entry are removed.
        modelViewMap.remove(jobModel);
        modelViewMap.remove(jobModel.getDRListModel());
    }

    /**
     * Return the edit exit listener used by the work area customizer
     * @return a edit exit listener
     */
    public AddressedEditExitListener getExitListener()
    {
        return editExitListener;
    }

    /**
     * Set the edit exit listener used by the work area customizer.
     * @param editExitListener exit listener to be set
     */
    public void setExitListener(AddressedEditExitListener editExitListener)
    {
        this.editExitListener = editExitListener;
    }

    /**
     * Parameterize the work area with the models associated with the category
     * group.
     * @param moboCustomer the customer the work area is activated for
     */
    @SuppressWarnings("unchecked")
    public void activate(CustomerModel moboCustomer)
    {
        // Activating again without a reset keeps the existing map and default model as they are.
        if (isReset)
        {// refresh the models as a new form is opened for the category group
            AddressedJobListModel jobListModel = mailingMainModel.getJobListModel();
            for(JobEditAdapter<MailingDRModel> job : jobListModel.getJobs())
            {
                addJob((AddressedJobEditAdapter)job);
                
                // Select the default job model
                if (job.getBean().getBean().isDefaultJob())
                {
                    // If several jobs are marked default, the last one wins. If none is,
                    // defaultModel stays null.
                    defaultModel = job.getDRListModel(); 
                }
            }
            
            // Add the history model
            AddressedHistoryListView addressedHistoryListView = new AddressedHistoryListView(mailingMainModel.getDRHistoryModel().getDrHistoryListModel());
            ((Map)modelViewMap).put(mailingMainModel.getDRHistoryModel().getDrHistoryListModel(),
                addressedHistoryListView);
            modelViewMap.put(mailingMainModel.getDRHistoryModel(), new DRHistoryView(mailingMainModel.getDRHistoryModel()));
            
            // Add template model
            DRTemplateListView templateListView = new AddressedDRTemplateListView(mailingMainModel.getTemplateListModel());
            ((Map)modelViewMap).put(mailingMainModel.getTemplateListModel(), templateListView);
            modelViewMap.put(mailingMainModel.getDrTemplateModel(), new DRTemplateView(mailingMainModel.getDrTemplateModel()));
            
            //add the mailing plan model and view
            MPSListView mpsListView = new MPSListView(mailingMainModel.getMPSListModel()); 
            ((Map)modelViewMap).put(mailingMainModel.getMPSListModel(),mpsListView);
            
            // Navigation gets the map before the task list entry is added below.
            AddressBookNavigation addressBookNavigator = BeanManager.getAddressBookNavigation();
            addressBookNavigator.activateWorkAreaCategory(modelViewMap);

            TaskListModel taskListModel = BeanManager.getTaskListModel();
            modelViewMap.put(taskListModel, new TaskListView(taskListModel));
        }
        // Set on every call, so a later activate skips the rebuild until reset() runs.
        isReset = false;
        isActive = true;
    }

    /**
     * Checks if the work area customization can be deactivated by checking
     * if editing can still be performed.
     * @return true if the work area customization can be deactivated.
     */
    public boolean canDeactivate()
    {
    	
        // Deactivation is allowed only when the exit listener permits leaving the current edits.
        return editExitListener.applicationExitAllowed(null);
    }

    /**
     * Deactivate currently active work area customization.
     */
    public void deactivate()
    {
        // Callers must check canDeactivate() first, or this throws and the group stays active.
        if (!canDeactivate())
        {
            throw new IllegalStateException(
                "The category group is not ready to be deactivate.  Use " +
                "canDeactivate() before calling this method");
        }
        isActive = false;
    }

    /**
     * Reset the work area customization and restore the default state.
     */
    public void reset()
    {
        // Resetting an active group is refused. It must be deactivated first.
        if (isActive)
        {
            throw new IllegalStateException(
                "The category group has not been deactivated.  Use canDeactivate() " +
                "and deactivate() before calling this method");
        }

        // A second reset without an activate in between does nothing.
        if (!isReset)
        {
            editExitListener.removeAll();
            mailingMainModel.reset();
            modelViewMap.clear();
            // Until the next activate, executeDefaultAction assigns null.
            defaultModel = null;
            isReset = true;
        }
    }

    /**
     * Set the work area to the default opening view.
     */
    public void executeDefaultAction()
    {
        // May assign null when no default job was found or after a reset.
        BeanManager.getWorkAreaModel().setAssignedModel(defaultModel);
    }

    /**
     * Refresh the boundary entities to show the most accurate information
     * available.
     */
    public void refreshWorkArea()
    {
        // Only the history list is refreshed. Job, template and mailing plan models are left as
        // they are.
        mailingMainModel.getDRHistoryModel().getDrHistoryListModel().resetMoboList();
    }

}
