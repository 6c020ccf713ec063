/*
 * Presentation model for a job's list of delivery requests (DRs) that ties named actions to list
 * operations. When the work area is assigned, it enables the job list's DR and job actions and
 * this model's status-filter, open and quick-find actions; when unassigned, it disables them
 * again. Each status action reloads the list through the inherited getDRsByStatus and then
 * re-checks the move action, because that action depends on what the list holds. deletePrintedDR
 * confirms with the user, voids each selected DR through the delivery request service and removes
 * each success from the job's list. Desktop notifications can switch whether the open action stays
 * enabled while offline.
 */
package cpdt.desktop.fooshi.pmodel.dr;

import com.jgoodies.uif.application.Action;
import com.jgoodies.uif.application.ResourceMap;

import cpdt.client.dr.service.DeliveryRequestService;
import cpdt.client.exception.ClientCommonException;
import cpdt.client.notification.ClientNotificationType;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.notification.DesktopNotification;
import cpdt.desktop.notification.MessageDialog;
import cpdt.desktop.pmodel.CategoryGroupMainModel;
import cpdt.desktop.pmodel.dr.DRListModel;
import cpdt.desktop.pmodel.dr.DRModel;
import cpdt.desktop.pmodel.job.JobEditAdapter;
import cpdt.desktop.pmodel.job.JobModel;
import cpdt.desktop.util.OfflineAction;
import cpdt.desktop.util.WrappedAction;
import cpdt.desktop.validation.ValidationMessageFactory;
import cpdt.domain.common.DeliveryRequestId;
import cpdt.domain.dr.DeliveryRequestStatus;
import cpdt.domain.job.Job;
import cpdt.rule.util.ApplicationMessages;
import cpdt.util.MessageIdentifier;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

/**
 * B is the DR row model type shared with the job edit adapter. The constructor registers each
 * instance with the notification manager, which is how handleDesktopNotification gets called.
 */
public abstract class FooshiDRListModel<B extends DRModel> extends DRListModel<B> {

    /**
     * Returns the service that was looked up once in the constructor.
     */
    public DeliveryRequestService getDrService() {
        return drService;
    }

    /**
     * Action names for retrieving DRs by status and for opening and finding DRs.
     */
    public static final String ACTION_GET_DRAFT = "getDraftDRs";
    public static final String ACTION_GET_REJECTED = "getRejectedDRs";
    public static final String ACTION_GET_ACCEPTED = "getAcceptedDRs";
    public static final String ACTION_GET_PRINTED = "getPrintedDRs";
    public static final String ACTION_GET_PROCESSED = "getProcessedDRs";
    public static final String ACTION_GET_UNRECONCILABLE = "getUnreconcilableDRs";
    public static final String ACTION_OPEN_DR = "openDRAction";
    public static final String ACTION_QUICK_FIND_DRS = "quickFindDRsAction";

    // Instance variables.
    ////////////////////////////////////////////////////////////////////////////
    private final DeliveryRequestService drService;

    /**
     * This is the same adapter handed to the superclass; deletePrintedDR uses it to reach the list
     * model that voided IDs are removed from.
     */
    private final JobEditAdapter<B> jobModel;

    private final MessageDialog messageDialog;
    private final ResourceMap resources;

    /**
     * Looks up resources, the message dialog and the DR service once, then registers this model as
     * a notification listener.
     */
    public FooshiDRListModel(CategoryGroupMainModel mainModel, JobEditAdapter<B> jobModel, boolean multiselect, Class<B> modelClass) {
        super(mainModel, jobModel, multiselect, modelClass);
        this.jobModel = jobModel;
        this.resources = getResources();
        messageDialog = BeanManager.getMessageDialog();
        drService = BeanManager.getDeliveryRequestService();
        BeanManager.getNotificationManager().addListener(this);
    }

    //Accessors and Mutators.
    ////////////////////////////////////////////////////////////////////////////
    /*
     * Enables the DR and job actions when this work area becomes active.
     */
    public void onWorkAreaAssign() {
        // Hook up to the menu

        getMainModel().getJobListModel().enableAction("newDR");
        getMainModel().getJobListModel().enableAction("copyDR");
        getMainModel().getJobListModel().enableAction("deleteDR");

        // The print and reprint actions, both single and by job, are enabled only for non-SMB
        // customers; otherwise this method leaves them as they were.
        if (!BeanManager.getCustomerService().isSMBCustomer()) {
            getMainModel().getJobListModel().enableAction("printDR");
            getMainModel().getJobListModel().enableAction("printDRByJob");
            getMainModel().getJobListModel().enableAction("reprintDR");
            getMainModel().getJobListModel().enableAction("reprintDRByJob");
        }
        getMainModel().getJobListModel().enableAction("voidDR");
        getMainModel().getJobListModel().enableAction("refreshDRCounts");
        // Unlike the print actions, the import wizard is set in both directions, following whether
        // the address book can be written.
        if (BeanManager.getAddressBookSelector().isAddressBookWritable()) {
            getMainModel().getJobListModel().enableAction("importAddressWizard");
        } else {
            getMainModel().getJobListModel().disableAction("importAddressWizard");
        }
        // ////
        // Finally sync up the delete and rename actions based on whether we
        // show
        // the default job or not
        if (!getJobModel().getBean().getBean().isDefaultJob()) {
            // Rename and delete of the job are enabled only when the shown job is not the default
            // job; for the default job they are left as they were.
            getMainModel().getJobListModel().enableAction("renameJob");
            getMainModel().getJobListModel().enableAction("deleteJob");
        }
        getMainModel().getJobListModel().enableAction("deleteDRByJob");
        getMainModel().getJobListModel().enableAction("voidDRByJob");
        // moveDRs is not enabled outright like the others, because it depends on the job count and
        // on whether this list has rows.
        enableMoveAction();

        // These are this model's own actions, separate from the job list model's actions above.
        enableAction(ACTION_OPEN_DR);
        enableAction(ACTION_QUICK_FIND_DRS);
        enableAction(ACTION_GET_DRAFT);
        enableAction(ACTION_GET_REJECTED);
        enableAction(ACTION_GET_ACCEPTED);
        enableAction(ACTION_GET_PRINTED);
        enableAction(ACTION_GET_PROCESSED);
        enableAction(ACTION_GET_UNRECONCILABLE);

        // The job model enables its own actions last, after the list and job actions are set.
        getJobModel().onWorkAreaAssign();
    }

    /**
     * Disables the job list actions and all eight of this model's ACTION_ actions. moveDRs is
     * disabled directly here instead of going through enableMoveAction.
     */
    public void onWorkAreaUnassign() {
        getMainModel().getJobListModel().disableAction("newDR");
        getMainModel().getJobListModel().disableAction("copyDR");

        getMainModel().getJobListModel().disableAction("deleteDR");
        getMainModel().getJobListModel().disableAction("printDR");
        getMainModel().getJobListModel().disableAction("reprintDR");
        getMainModel().getJobListModel().disableAction("renameJob");
        getMainModel().getJobListModel().disableAction("deleteJob");
        getMainModel().getJobListModel().disableAction("voidDR");
        getMainModel().getJobListModel().disableAction("refreshDRCounts");
        getMainModel().getJobListModel().disableAction("moveDRs");
        getMainModel().getJobListModel().disableAction("deleteDRByJob");
        getMainModel().getJobListModel().disableAction("voidDRByJob");
        getMainModel().getJobListModel().disableAction("printDRByJob");
        getMainModel().getJobListModel().disableAction("reprintDRByJob");

        disableAction(ACTION_OPEN_DR);
        disableAction(ACTION_QUICK_FIND_DRS);
        disableAction(ACTION_GET_DRAFT);
        disableAction(ACTION_GET_REJECTED);
        disableAction(ACTION_GET_ACCEPTED);
        disableAction(ACTION_GET_PRINTED);
        disableAction(ACTION_GET_PROCESSED);
        disableAction(ACTION_GET_UNRECONCILABLE);
    }

    /**
     * Moving needs another job to move to and at least one DR to move. For example, 2 jobs with a
     * non-empty list enables moveDRs, while 1 job, or 3 jobs with an empty list, disables it.
     */
    private void enableMoveAction() {
        if (getMainModel().getJobListModel().getJobs().size() > 1 && !isEmpty()) {
            getMainModel().getJobListModel().enableAction("moveDRs");
        } else {
            getMainModel().getJobListModel().disableAction("moveDRs");
        }
    }

    /**
     * Voids the selected DRs after a confirmation dialog. Single and multiple selections differ
     * only in the dialog title and in how failures are reported.
     */
    public void deletePrintedDR(ActionEvent e) {

        String deleteTitle;
        List<DeliveryRequestId> drs = getSelectedIDs();
        List<DeliveryRequestId> deletePrintedFailedDRs = new ArrayList<>();
        int deleteCount = drs.size();

        // With nothing selected, the user is asked to select a DR first, and neither a dialog nor
        // a service call follows.
        if (deleteCount == 0) {
            messageDialog.showLocalizedInfo(e, ApplicationMessages.SELECT_DR_FIRST);
            return;
        }

        if (deleteCount == 1) {
            deleteTitle = resources.getString("dialog.titles.DeleteDR");
        } else {
            deleteTitle = resources.getString("dialog.titles.DeleteDRs");
        }

        // The confirmation text comes from message M7090, with the selected count as its argument.
        String deleteConfirmMessage = ValidationMessageFactory.getMessage(ApplicationMessages.M7090,
                null,
                String.valueOf(deleteCount)).formattedText();
        int result = messageDialog.showLocalizedOptionDialog(e,
                MessageDialog.DialogType.Question,
                new String[]{resources.getString("dialog.options.Delete"),
                    resources.getString("dialog.options.Cancel")},
                deleteTitle,
                deleteConfirmMessage);

        // Option 0 is the Delete button. Any other result, such as Cancel at index 1, returns
        // before anything is voided.
        if (result != 0) {    // User Selected "Cancel"
            return;
        }

        for (DeliveryRequestId id : drs) {
            try {

                // The ID is removed from the list only after the service call returns, so a DR
                // whose void throws keeps its row.
                drService.voidDeliveryRequest(id);
                jobModel.getDRListModel().removeID(id);
            } catch (ClientCommonException cce) {
                // With one DR selected, the exception itself is shown and the method stops. With
                // several, each failed ID is collected and the loop goes on to the next ID.
                if (deleteCount == 1) {
                    messageDialog.showError(e, cce);
                    return;
                } else {
                    deletePrintedFailedDRs.add(id);
                }
            }
        }
        // The summary uses M7095 with the failed count and the total. For example, 2 failures out
        // of 5 selected gives the arguments "2" and "5". Nothing is shown when every void
        // succeeds.
        if (deleteCount > 1 && !deletePrintedFailedDRs.isEmpty()) {
            messageDialog.showLocalizedError(e, ValidationMessageFactory.getMessage(ApplicationMessages.M7095,
                    null,
                    String.valueOf(deletePrintedFailedDRs.size()),
                    String.valueOf(deleteCount)).formattedText());
        }
    }

    /**
     * Message identifier that this list model supplies for a search that finds nothing.
     */
    public MessageIdentifier getNotFoundResultMsg() {
        return ApplicationMessages.M7013;
    }

    /**
     * Message identifier that this list model supplies for delete confirmation.
     */
    public MessageIdentifier getConfirmDeleteMsg() {
        return ApplicationMessages.M7091;
    }

    public void deleteDRAction(ActionEvent evt) {
        deleteDR(evt);
    }

    public void reprintDRAction(ActionEvent evt) {
        reprintDR(evt);
    }

    public void moveDRsAction(ActionEvent evt) {
        moveDRs(evt);
    }

    /*
     * (non-Javadoc)
     * @see cpdt.desktop.pmodel.dr.DRListModel#getDRsByStatus(java.awt.event.ActionEvent,
     * cpdt.domain.dr.DeliveryRequestStatus)
     */
    @OfflineAction
    @Action(name = ACTION_GET_DRAFT)
    public void getDraftDRs(ActionEvent e) {
        getDRsByStatus(e, DeliveryRequestStatus.DRAFT);
        // The move action is re-checked after each reload, because the reload can leave the list
        // empty or fill it.
        enableMoveAction();
    }

    /*
     * (non-Javadoc)
     * @see cpdt.desktop.pmodel.dr.DRListModel#getDRsByStatus(java.awt.event.ActionEvent,
     * cpdt.domain.dr.DeliveryRequestStatus)
     */
    @OfflineAction
    @Action(name = ACTION_GET_REJECTED)
    public void getIncompleteDRs(ActionEvent e) {
        // This action loads REJECTED DRs under the ACTION_GET_REJECTED name.
        getDRsByStatus(e, DeliveryRequestStatus.REJECTED);
        enableMoveAction();
    }

    /*
     * (non-Javadoc)
     * @see cpdt.desktop.pmodel.dr.DRListModel#getDRsByStatus(java.awt.event.ActionEvent,
     * cpdt.domain.dr.DeliveryRequestStatus)
     */
    @OfflineAction
    @Action(name = ACTION_GET_ACCEPTED)
    public void getAcceptedDRs(ActionEvent e) {
        getDRsByStatus(e, DeliveryRequestStatus.ACCEPTED);
        enableMoveAction();
    }

    /*
     * (non-Javadoc)
     * @see cpdt.desktop.pmodel.dr.DRListModel#getDRsByStatus(java.awt.event.ActionEvent,
     * cpdt.domain.dr.DeliveryRequestStatus)
     */
    @Action(name = ACTION_GET_PRINTED)
    public void getPrintedDRs(ActionEvent e) {
        // Unlike the draft, rejected and accepted loads, the printed, processed and unreconcilable
        // loads carry no @OfflineAction annotation.
        getDRsByStatus(e, DeliveryRequestStatus.PRINTED);
        enableMoveAction();
    }

    /*
     * (non-Javadoc)
     * @see cpdt.desktop.pmodel.dr.DRListModel#getDRsByStatus(java.awt.event.ActionEvent,
     * cpdt.domain.dr.DeliveryRequestStatus)
     */
    @Action(name = ACTION_GET_PROCESSED)
    public void getProcessedDRs(ActionEvent e) {
        getDRsByStatus(e, DeliveryRequestStatus.PROCESSED);
        enableMoveAction();
    }

    /*
     * (non-Javadoc)
     * @see cpdt.desktop.pmodel.dr.DRListModel#getDRsByStatus(java.awt.event.ActionEvent,
     * cpdt.domain.dr.DeliveryRequestStatus)
     */
    @Action(name = ACTION_GET_UNRECONCILABLE)
    public void getUnreconcilableDRs(ActionEvent e) {
        getDRsByStatus(e, DeliveryRequestStatus.UNRECONCILABLE);
        enableMoveAction();
    }

    @Action(name = ACTION_OPEN_DR)
    public void openDRAction(ActionEvent e) {
        openDR(e);
    }

    @Override
    public boolean openDR(DeliveryRequestId drID, ActionEvent e) {
        // Passes the superclass result through unchanged: true when it reports the DR opened,
        // false otherwise.
        if (super.openDR(drID, e)) {
            return true;
        }
        return false;
    }

    @OfflineAction
    @Action(name = ACTION_QUICK_FIND_DRS)
    public void quickFindDRAction(ActionEvent e) {
        quickFindDR(e);
        // The quick find can change the list contents, so moveDRs is re-evaluated afterwards.
        enableMoveAction();

        // The job model's showRefreshPanel value becomes true exactly when the search left the
        // list empty.
        getJobModel().setValue("showRefreshPanel", isEmpty());
    }

    @Override
    public void quickFindDR(ActionEvent e) {
        super.quickFindDR(e);
        // A single match is opened directly
        if (size() == 1) {
            getListSelectionModel().setSelectionInterval(0, 0);
            openDR(e);
        }
    }

    @Override
    public void handleDesktopNotification(DesktopNotification notification) {
        // The base handling runs first; this override only changes the offline enablement of the
        // open action.
        super.handleDesktopNotification(notification);

        javax.swing.Action action = null;
        // enabled is true only when the message identifier equals ENABLED_DURING_OFFLINE. Any
        // other identifier in a DR_OPEN_OFFLINE notification turns offline enablement off.
        boolean enabled = ClientNotificationType.ENABLED_DURING_OFFLINE.equals(notification.getMessageIdentifier());
        switch (notification.getCategory()) {
            case DR_OPEN_OFFLINE:
                action = getAction(ACTION_OPEN_DR);
                break;
            default:
                break;
        }

        // For other categories action stays null and nothing changes. The cast relies on getAction
        // returning a WrappedAction for ACTION_OPEN_DR.
        if (action != null) {
            ((WrappedAction) action).setEnabledDuringOffline(enabled);
        }
    }
}
