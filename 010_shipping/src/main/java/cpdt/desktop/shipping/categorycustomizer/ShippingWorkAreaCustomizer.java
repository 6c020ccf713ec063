/*
 * Keeps the shipping work area's map from presentation models to their views, which the work area
 * reads through getModelViewMap. On the first activation after a reset, activate fills the map
 * with job, DR list, history, address book and task views, and records the default job's DR list.
 * The navigation customizer later calls addJob for jobs it finds, and removeJob drops a job's
 * entries again. Editable models added with addModelAndView are also registered as saveables with
 * the exit listener. Shutdown must follow canDeactivate, then deactivate, then reset, each step
 * throwing if the previous one was skipped.
 */
package cpdt.desktop.shipping.categorycustomizer;

import cpdt.client.state.ClientStateData;
import cpdt.desktop.categorycustomizer.WorkAreaCustomizer;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.pmodel.Saveable;
import cpdt.desktop.pmodel.WorkAreaAssignable;
import cpdt.desktop.pmodel.backgroundtasks.TaskListModel;
import cpdt.desktop.pmodel.customer.CustomerModel;
import cpdt.desktop.pmodel.dr.DREditAdapter;
import cpdt.desktop.pmodel.job.JobModel;
import cpdt.desktop.shipping.PreferenceHelper;
import cpdt.desktop.shipping.pmodel.ShippingMainModel;
import cpdt.desktop.shipping.pmodel.dr.ShippingDRModel;
import cpdt.desktop.shipping.pmodel.job.JobEditAdapter;
import cpdt.desktop.shipping.pmodel.navigation.ShippingAddressBookNavigation;
import cpdt.desktop.shipping.view.workarea.DRListView;
import cpdt.desktop.shipping.view.workarea.ShippingHistoryListView;
import cpdt.desktop.shipping.view.workarea.job.ShippingJobView;
import cpdt.desktop.view.backgroundtasks.TaskListView;
import cpdt.desktop.view.history.DRHistoryView;
import cpdt.desktop.view.workarea.View;
import cpdt.domain.job.Job;

import java.util.HashMap;
import java.util.Map;

import javax.swing.SwingUtilities;

/**
 * Sets up the work area of the shipping category.
 *
 */
public class ShippingWorkAreaCustomizer implements WorkAreaCustomizer {
    private ShippingMainModel shippingMainModel;
    /**
     * Keyed by presentation model instance; one job contributes two entries, the job itself and
     * its DR list model.
     */
    private final Map<Object, View> modelViewMap = new HashMap<Object, View>();
    /**
     * True until the first activate and after each reset; it guards against rebuilding the map on
     * every activation.
     */
    private boolean isReset = true;
    private boolean isActive = false;
    /**
     * The DR list of the job flagged as default, shown on startup when no new shipment window is
     * wanted; null after reset or if no job is flagged.
     */
    private WorkAreaAssignable defaultModel;

    private DREditExitListener editExitListener;

    public ShippingMainModel getShippingMainModel() {
        return shippingMainModel;
    }

    public void setShippingMainModel(ShippingMainModel shippingMainModel) {
        this.shippingMainModel = shippingMainModel;
    }

    @Override
    public Map<Object, View> getModelViewMap() {
        return modelViewMap;
    }

    public void addModelAndView(Object model, View view) {
        modelViewMap.put(model, view);
        // The model must implement Saveable, or the cast throws ClassCastException after the map
        // entry has already been added.
        editExitListener.addSaveable((Saveable) model);
    }

    /**
     * Adds views for the job and its DR list but registers no saveable; those come from
     * addModelAndView.
     */
    public void addJob(JobEditAdapter jobModel) {
        ShippingJobView jobView = new ShippingJobView(shippingMainModel);
        DRListView listView = new DRListView(shippingMainModel, jobModel);
        modelViewMap.put(jobModel, jobView);
        modelViewMap.put(jobModel.getDRListModel(), listView);
    }

    public void removeJob(JobEditAdapter jobModel) {
        // Every DR edit model of the job is removed from both the map and the exit listener, so
        // closed jobs leave no pending saves behind.
        for (DREditAdapter<ShippingDRModel> editAdapter : jobModel.getAllDREditModels()) {
            modelViewMap.remove(editAdapter);
            editExitListener.removeSaveable(editAdapter);
        }
        modelViewMap.remove(jobModel.getDRListModel());
        modelViewMap.remove(jobModel);

    }

    public DREditExitListener getExitListener() {
        return editExitListener;
    }

    public void setExitListener(DREditExitListener editExitListener) {
        this.editExitListener = editExitListener;
    }

    public void activate(CustomerModel moboCustomer) {
        // Views are built only on the first activation after a reset; later activations reuse the
        // existing map.
        if(isReset){
            for (JobEditAdapter job : shippingMainModel.getJobListModel().getJobs()) {
                addJob(job);
                // If several jobs are flagged default, the last one in list order wins.
                if(job.getBean().getBean().isDefaultJob()) {
                    defaultModel = job.getDRListModel();
                }
            }

            ShippingHistoryListView historyListView = new ShippingHistoryListView(shippingMainModel.getDRHistoryModel().getDrHistoryListModel());
            modelViewMap.put(shippingMainModel.getDRHistoryModel().getDrHistoryListModel(), historyListView);
            modelViewMap.put(shippingMainModel.getDRHistoryModel(), new DRHistoryView(shippingMainModel.getDRHistoryModel()));

            // initialize address book navigation
            ShippingAddressBookNavigation addressBookNavigator =
                    (ShippingAddressBookNavigation) BeanManager.getBean(BeanManager.BeanNames.shippingAddressBookNavigation);
            // The address book navigation puts its own models and views into the shared map.
            addressBookNavigator.activateWorkAreaCategory(modelViewMap);

            TaskListModel taskListModel = BeanManager.getTaskListModel();
            modelViewMap.put(taskListModel, new TaskListView(taskListModel));

        }


        isReset = false;
        isActive = true;
    }

    public boolean canDeactivate() {
        // Passing null asks the exit listener whether all registered saveables allow leaving.
        return editExitListener.applicationExitAllowed(null);
    }

    public void deactivate() {
        if(!canDeactivate()) {
            throw new IllegalStateException("The category group is not ready to be deactivate.  Use canDeactivate() before calling this method");
        }
        isActive = false;
    }

    public void reset() {
        // reset must come after deactivate; calling it while active throws.
        if (isActive) {
            throw new IllegalStateException("The category group has not been deactivated.  Use canDeactivate() and deactivate() before calling this method");
        }

        // A second reset in a row is a no-op, so the main model is not reset twice.
        if (!isReset) {
            editExitListener.removeAll();
            shippingMainModel.reset();
            modelViewMap.clear();
            defaultModel = null;
            isReset = true;
        }
    }

    public void executeDefaultAction() {
        if (SwingUtilities.isEventDispatchThread()) {
            defaultActionImpl();
        } else {
            // The caller's client state data is captured on the current thread and restored on the
            // event thread before the action runs, so the deferred action sees the same state.
            final ClientStateData data = BeanManager.getClientState().getClientStateData();
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    BeanManager.getClientState().setClientStateData(data);
                    defaultActionImpl();
                }
            });
        }
    }

    private void defaultActionImpl() {
        Boolean createNewDR = (Boolean) PreferenceHelper.getPreferenceModel().getValue("onStartUp.openNewShipmentWindow");
        // Only an explicit TRUE opens a new DR; false or a missing preference shows the default
        // model instead.
        if (Boolean.TRUE.equals(createNewDR)) {
            shippingMainModel.getJobListModel().newDRAction(null);
        } else {
            BeanManager.getWorkAreaModel().setAssignedModel(defaultModel);
        }
    }

    public void refreshWorkArea() {
        // Only the history list is refreshed; job and DR list views are left as they are.
        shippingMainModel.getDRHistoryModel().getDrHistoryListModel().resetMoboList();
    }
}
