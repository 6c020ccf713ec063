package cpdt.desktop.pmodel.history;

import com.jgoodies.uif.application.Action;

import cpdt.desktop.pmodel.ActiveModel;
import cpdt.desktop.pmodel.CategoryGroupMainModel;
import cpdt.desktop.pmodel.WorkAreaAssignable;
import cpdt.desktop.pmodel.dr.DRListModel;
import cpdt.desktop.pmodel.dr.DRModel;
import cpdt.desktop.pmodel.job.JobEditAdapter;
import cpdt.desktop.util.ActionProvider;
import cpdt.desktop.util.ActionRegistry;
import cpdt.desktop.util.EnabledAction;
import cpdt.desktop.util.ResourceHelper;
import cpdt.desktop.view.history.ExportDRHistoryDialog;

import java.awt.event.ActionEvent;

/**
 * The base class for presentation models supporting DR history UI.
 *
 * @param <E> The concrete DR model type.
 *
 */
public abstract class AbstractDRHistoryModel<E extends DRModel> implements ActiveModel, WorkAreaAssignable, ActionProvider {

    public static final String ACTION_EXPORT_HISTORY_ITEMS = "exportHistoryItem";

    private DRHistoryList<E> drHistoryListModel;

    private ActionRegistry actionRegistry;

    private CategoryGroupMainModel mainModel;

    /**
     * Constructor.
     *
     * @param mainModel The main model of the application.
     * @param jobEditAdapter The associated job edit pmodel.
     */
    public AbstractDRHistoryModel(CategoryGroupMainModel mainModel, JobEditAdapter jobEditAdapter) {
        this.mainModel = mainModel;
        actionRegistry = new ActionRegistry(this, ResourceHelper.getResourceMap());
        // The history job must be set first: getJobEditAdapter reads it back from the job list
        // model, so the calls below would otherwise act on whatever history job was set before.
        mainModel.getJobListModel().setHistoryJob(jobEditAdapter);
        // This abstract factory runs inside the constructor, so subclass field initializers have
        // not run yet when it is called.
        this.drHistoryListModel = createDRHistoryListModel();
        // The created list must also implement DRListModel and WorkAreaAssignable, or these casts
        // throw ClassCastException.
        getJobEditAdapter().setDRListModel((DRListModel) drHistoryListModel);
        setActiveModel((WorkAreaAssignable) drHistoryListModel);
    }

    /**
     * Returns the main model of the application.
     *
     * @return The main model of the application.
     */
    public CategoryGroupMainModel getMainModel() {
        return mainModel;
    }

    /**
     * @return The {@link JobEditAdapter} used as history job.
     */
    public final JobEditAdapter getJobEditAdapter() {
        // Not cached: a later setHistoryJob on the job list model changes what this and every
        // method using it act on.
        return mainModel.getJobListModel().getHistoryJob();
    }

    /**
     * Creates the DR list model to be used by this model.
     *
     * @return The DR list model.
     */
    protected abstract DRHistoryList<E> createDRHistoryListModel();

    /**
     * Returns the DR list model.
     *
     * @return The DR list model.
     */
    public DRHistoryList<E> getDrHistoryListModel() {
        return drHistoryListModel;
    }

    /**
     * Only the DR edit models of the history job count as contained.
     */
    public boolean containsModel(WorkAreaAssignable model) {
        return getJobEditAdapter().getAllDREditModels().contains(model);
    }

    public WorkAreaAssignable getActiveModel() {
        return getJobEditAdapter().getActiveModel();
    }

    public void setActiveModel(WorkAreaAssignable model) {
        getJobEditAdapter().setActiveModel(model);
    }



    /**
     * This opens the dialog to export an history item.
     *
     * @param e This action event.
     */
    @EnabledAction
    @Action(name = ACTION_EXPORT_HISTORY_ITEMS)
    public void exportHistoryItem(ActionEvent e) {
        ExportDRHistoryAdapter exportDRHistoryAdapter = new ExportDRHistoryAdapter(new ExportDRHistoryModel(new ExportDRHistory()));

        ExportDRHistoryDialog exportDRHistoryDialog = new ExportDRHistoryDialog(exportDRHistoryAdapter);
        exportDRHistoryAdapter.initInputData();

        // Loop while user input is invalid.
        do {
            // The dialog reopens until the export reports success, so invalid input never closes
            // it silently.
            exportDRHistoryDialog.open();

            // If user cancel dialog, just quit the submit.
            if (exportDRHistoryDialog.hasBeenCancelled()) {
                // On cancel, the entries are not saved.
                return;
            }

        } while (!exportDRHistoryAdapter.exportHistoryItem());

        // Save the dialog entries.
        exportDRHistoryAdapter.saveInputData();

    }


    /**
     * Allow the model to be unassigned from the job.
     *
     * @return Always allows unassignment.
     */
    public boolean canUnassignFromWorkArea() {
        return true;
    }

    /**
     * This does nothing when the model is assigned
     */
    public void onWorkAreaAssign() {

    }

    /**
     * This does nothing when the model is unassigned.
     */
    public void onWorkAreaUnassign() {

    }

    /**
     * Retrieves a registered action by name.
     *
     * @param actionName The name for the action.
     * @return The action instance.
     */
    public javax.swing.Action getAction(String actionName) {
        return actionRegistry.getAction(actionName);
    }

    /**
     * Disables the registered action with the specified name.
     *
     * @param actionName The name for the action.
     */
    public void disableAction(String actionName) {
        actionRegistry.disableAction(actionName);
    }

    /**
     * Enables the registered action with the specified name.
     *
     * @param actionName The name for the action.
     */
    public void enableAction(String actionName) {
        actionRegistry.enableAction(actionName);
    }
}
