/*
 * Presentation-model base for the main Fooshi screen that drives the reconcile flow and the help
 * and live chat actions, and holds a cost centre choice. openReconcile first counts printed
 * delivery requests still in transit. With none, it goes straight to showEndOfDayDialog; otherwise
 * it runs that count task under a popup progress dialog whose PublishCompletion callback calls
 * showEndOfDayDialog on success or error alike. showEndOfDayDialog looks up reconcilable customers
 * for the workgroup and category group, then opens either an info notice or the subclass's
 * reconcile dialog. An EXECUTE_RECON client notification starts the same flow with a null event.
 */
package cpdt.desktop.fooshi.pmodel;

import com.jgoodies.uif.application.Action;
import com.jgoodies.uif.application.ResourceMap;

import cpdt.client.customer.service.CustomerService;
import cpdt.client.notification.ClientNotification;
import cpdt.client.notification.ClientNotificationListener;
import cpdt.client.notification.ClientNotificationType;
import cpdt.client.recon.service.impl.CountPrintedDrInTransitTask;
import cpdt.client.task.Task;
import cpdt.client.task.TaskResult;
import cpdt.desktop.backgroundtasks.TaskCompletionActivity;
import cpdt.desktop.backgroundtasks.TaskConfiguration;
import cpdt.desktop.backgroundtasks.TaskDescriptor;
import cpdt.desktop.backgroundtasks.TaskRunner;
import cpdt.desktop.fooshi.FooshiResourceHelper;
import cpdt.desktop.fooshi.pmodel.reconcile.ReconcileEditAdapter;
import cpdt.desktop.fooshi.view.reconcile.ReconcileDialog;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.notification.MessageDialog;
import cpdt.desktop.pmodel.CategoryGroupMainModel;
import cpdt.desktop.pmodel.history.AbstractDRHistoryModel;
import cpdt.desktop.util.AuthorizationAction;
import cpdt.desktop.util.EnabledAction;
import cpdt.desktop.util.HelpUtil;
import cpdt.desktop.util.NoLoginNeededAction;
import cpdt.desktop.util.OfflineAction;
import cpdt.domain.common.CostCentreId;
import cpdt.domain.common.CustomerId;
import cpdt.domain.common.FeatureActivationService;
import cpdt.domain.common.WorkgroupId;
import cpdt.domain.customer.Customer;
import cpdt.domain.customer.ReconcilableService;
import cpdt.rule.util.ApplicationMessages;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Presentation model for the main Fooshi screen.
 */
public abstract class FooshiMainModel extends CategoryGroupMainModel implements ClientNotificationListener {

    /**
     * The action <em>reconcileAction</em>.
     */
    public static final String ACTION_RECONCILE = "reconcileAction";
    
    /**
     * The action <em>liveChatAction</em>.
     */
    public static final String ACTION_LIVECHAT = "liveChatAction";

    /**
     * The action <em>contentsAction</em>.
     */
    public static final String ACTION_CONTENTS = "contentsAction";

    /**
     * Set only through setCostCentreId and null until then.
     */
    private CostCentreId costCentreId;
    
    /**
     * Turns true on the first setCostCentreId call, even when null is passed, and nothing in this
     * class sets it back to false.
     */
    private boolean retainingCostCentre;
    
    public abstract AbstractDRHistoryModel getDRHistoryModel();

    /**
     * Clears only the history list model of the subclass's history model; the cost centre and the
     * retaining flag are left as they are.
     */
    @Override
    public void reset() {
        getDRHistoryModel().getDrHistoryListModel().reset();
    }
    
    public abstract ReconcileDialog<ReconcileEditAdapter> getReconcileDialog(List<Customer> customerList);
    
    public abstract ResourceMap getResourceMap();
    
    /**
     * Open the reconcile panel if there are any DRs to be reconciled. Show a notice about
     * potential service delays if the labour relations feature is active, then show the
     * reconcile dialog if required. 
     * 
     * @param e ActionEvent
     */
    @Action(name = FooshiMainModel.ACTION_RECONCILE)
    @AuthorizationAction(authorizations = "Reconcile.Exec")
    public void openReconcile(final ActionEvent e) {

        // first check to see if there are any printed in transits - if there are, go through
        // the publish process
        CountPrintedDrInTransitTask task = new CountPrintedDrInTransitTask(BeanManager.getClientState(),
                BeanManager.getDeliveryRequestPrintService(), BeanManager.getPublishRequestService());

        // The count is taken by a direct call before any dialog appears, and the same task object
        // is handed to the task runner below when it is above zero.
        int printedDrInTransit = task.countPrintedDrInTransit();
        
        final FeatureActivationService featureActivationService = (FeatureActivationService) BeanManager.getBean(BeanManager.BeanNames.featureActivationService);
        // The notice depends only on whether the features active for the system date contain
        // LABOUR_RELATIONS, not on the count.
        boolean displayLabourDisruptionMsg = featureActivationService.getActivatedFeaturesBySysDate().contains("LABOUR_RELATIONS");
        
        // Shown before either branch, so it appears ahead of the progress popup and of the
        // reconcile or info dialog.
        if (displayLabourDisruptionMsg) {
        	BeanManager.getMessageDialog().showLocalizedInfo(null,
                    ApplicationMessages.POTENTIAL_SERVICE_DELAYS);
        }
        
        if (printedDrInTransit == 0) {
            // there are no printedDrInTransit, so just continue
            showEndOfDayDialog(e, null);
        }
        else {
            String title = FooshiResourceHelper.getString("reconcilePanel.title");
            TaskConfiguration<TaskResult> taskConf = TaskConfiguration.getInstancePopupProgress(title, "");
            taskConf.setAllowBackground(false);
            taskConf.setStopWithoutPrompt(true);
            // The count is passed as the message argument, so with 3 printed items in transit the
            // localized PRINTED_IN_TRANSIT_FOUND text is filled with 3.
            taskConf.setProgressDialogMessage(BeanManager.getNumberedMessages().getLocalizedString(ApplicationMessages.PRINTED_IN_TRANSIT_FOUND,
                    printedDrInTransit));
            // Carries the triggering event so the end-of-day step can pass it to its dialogs after
            // the task finishes.
            TaskCompletionActivity<TaskResult> tca = new PublishCompletion<TaskResult>(e);
            
            // start the task
            TaskRunner tr = BeanManager.getTaskRunner();
            TaskDescriptor<TaskResult> descriptor = tr.prepareTask(task, tca, taskConf);
            // In this branch the end-of-day step runs only from the PublishCompletion callbacks,
            // never directly from openReconcile.
            tr.run(descriptor);
        }
    }

    /**
     * Shows the end of day dialog once publishing the printed in transits has finished.
     */
    private class PublishCompletion<T> implements TaskCompletionActivity<T> {
        
        private final ActionEvent e;
        
        public PublishCompletion (ActionEvent e1) {
            e = e1;
        }

        public final void taskCompleted(TaskDescriptor<T> td, T result) {                        
            
            showEndOfDayDialog(e, td);
        }

        /**
         * An error also leads to the end-of-day step, so a failed task still lets the user
         * reconcile; the exception itself is not shown here.
         */
        public final void taskError(TaskDescriptor<T> descriptor, Exception ex) {            
           
            showEndOfDayDialog(e, descriptor);
        }
        
        
    }
    
    /**
     * activeTask is null when no publish task was run. Otherwise its popup is closed just before
     * any dialog opens.
     */
    private void showEndOfDayDialog(final ActionEvent e, final TaskDescriptor<?> activeTask){        
               
        CustomerService cs = BeanManager.getCustomerService();
        ReconcilableService rs = BeanManager.getReconcilableService();
        WorkgroupId wgid = BeanManager.getClientState().getWorkgroup();
        
        /* Show the reconcile dialog. */
        Collection<CustomerId> customerList = rs.findReconcilableMoboCustomers(wgid, getCategoryGroup());
        
        // A null result counts as empty, and the task popup is closed before the notice opens so
        // both are not shown at once.
        if (customerList == null || customerList.isEmpty()){
            // there are no dr, so just continue
            if (activeTask != null) {
                activeTask.close();
            }
            BeanManager.getMessageDialog().showLocalizedOptionDialog(e, MessageDialog.DialogType.Info, 
                    new String [] {FooshiResourceHelper.getString("dialog.options.Ok")}, 
                    FooshiResourceHelper.getString("dialog.titles.Info"), 
                    ApplicationMessages.NO_DR_TO_RECONCILE, new Object[0]);
            
        } else {
            
            List<Customer> cusList = new ArrayList<Customer>();
                
            for(CustomerId s : customerList){
                // One customer lookup per id, in the iteration order of the returned collection.
                cusList.add(cs.getCustomer(s));
            }
            
            // The dialog is built before the popup closes, so the progress popup stays up while
            // the subclass prepares it and is closed just before open.
            ReconcileDialog<ReconcileEditAdapter> dialog = getReconcileDialog(cusList);
            if (activeTask != null) {
                activeTask.close();
            }

            dialog.open();

        }
    }
    
    @OfflineAction
    @NoLoginNeededAction
    @EnabledAction
    @Action(name = ACTION_CONTENTS)
    public void contentsAction( ActionEvent e ) {
        HelpUtil.showContextSensitiveHelp();
    }

    /**
     * Getter for the costCentreId property
     * 
     * @return the costCentreId
     */
    public CostCentreId getCostCentreId() {
        return costCentreId;
    }

    /**
     * Setter for the costCentreId property
     * 
     * @param costCentreId the costCentreId to set
     */
    public void setCostCentreId(CostCentreId costCentreId) {
        this.costCentreId = costCentreId;
        this.retainingCostCentre = true;
    }
    
    /**
     * @return the retainingCostCentre
     */
    public boolean isRetainingCostCentre() {
        return retainingCostCentre;
    }

    @OfflineAction
    @EnabledAction
    @Action(name = ACTION_LIVECHAT)
    public void liveChatAction(ActionEvent e) {
        HelpUtil.openLiveChat();
    }
    
    @Override
    public void handleNotification(ClientNotification message) {
        // Other notification types are ignored.
        boolean reconcile = ClientNotificationType.EXECUTE_RECON.equals(message.getMessageIdentifier());
        if (reconcile) {
            // Passes a null event, so the dialogs opened on this path receive null as their event
            // argument.
            openReconcile(null);
        }
    }
    
}
