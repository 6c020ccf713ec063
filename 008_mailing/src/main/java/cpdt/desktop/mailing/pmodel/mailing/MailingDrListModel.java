/*
 * Abstract delivery request list model for the mailing desktop module. It builds its rows as
 * MailingDRModel through DRModelFactory and maps its action names onto the inherited open, quick
 * find, status filter, delete and move operations. When the work area is assigned or unassigned,
 * it turns its own actions and the job list model's actions on or off. A selection listener
 * registered in the constructor enables the three distribution plan actions only for a single
 * non-voided UA-category request. The print and export handlers and the end-of-day transmit check
 * the selection again before they start a worker, wizard or dialog.
 */
package cpdt.desktop.mailing.pmodel.mailing;

import com.jgoodies.uif.application.Action;
import com.jgoodies.uif.application.ResourceMap;

import cpdt.client.lazylist.EntityAdapterFactory;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.mailing.MailingResourceHelper;
import cpdt.desktop.mailing.pmodel.MailingMainModel;
import cpdt.desktop.mailing.pmodel.endofday.EODAdapter;
import cpdt.desktop.mailing.pmodel.job.MailingJobEditAdapter;
import cpdt.desktop.mailing.util.DistributionPlanWorker;
import cpdt.desktop.mailing.view.endofday.EODDialog;
import cpdt.desktop.mailing.view.exportdistributionplan.ExportDistributionPlanWizard;
import cpdt.desktop.notification.MessageDialog;
import cpdt.desktop.pmodel.dr.DRListModel;
import cpdt.desktop.pmodel.job.JobModel;
import cpdt.desktop.validation.ValidationMessageFactory;
import cpdt.domain.common.DeliveryRequestId;
import cpdt.domain.customer.Customer;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.dr.DeliveryRequestStatus;
import cpdt.domain.job.Job;
import cpdt.domain.mailing.MailingConst;
import cpdt.rule.util.ApplicationMessages;
import cpdt.util.MessageIdentifier;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public abstract class MailingDrListModel extends DRListModel<MailingDRModel> {

    public static final String ACTION_OPEN_DR = "openDRAction";
    public static final String ACTION_QUICK_FIND_DRS = "quickFindDRsAction";
    public static final String ACTION_GET_DRAFT = "getDraftDRs";
    public static final String ACTION_GET_REJECTED = "getRejectedDRs";
    public static final String ACTION_GET_ACCEPTED = "getAcceptedDRs";
    public static final String ACTION_GET_PRINTED = "getPrintedDRs";
    public static final String ACTION_GET_PROCESSED = "getProcessedDRs";
    public static final String ACTION_GET_UNRECONCILABLE = "getUnreconcilableDRs";

    /**
     * These three actions are toggled only by AddressedDrSelectionListener, not by the work area
     * assign and unassign paths.
     */
    public static final String ACTION_PRINT_DISTRO_PLAN_SUMMARY = "printDistroPlanSummary";
    public static final String ACTION_PRINT_DISTRO_PLAN_DETAILED = "printDistroPlanDetailed";
    public static final String ACTION_EXPORT_DISTRO_PLAN = "exportDistroPlan";

    /**
     * Fetched once per instance and reused for every info message this class shows directly.
     */
    private final MessageDialog messageDialog = BeanManager.getMessageDialog();


    /**
     * Concrete subclasses supply the resource map for their own view.
     */
    public abstract ResourceMap getResources();

    /**
     * Creates a new instance of <code>MailingDrListModel</code>.
     */
    public MailingDrListModel(final MailingMainModel mainModel, final MailingJobEditAdapter jobModel,
            final boolean multiselect) {
        // Passing MailingDRModel.class ties the inherited list to this row type, which
        // getSelectedModels returns throughout this class.
        super(mainModel, jobModel, multiselect, MailingDRModel.class);
        // Registered here so that every later selection change recomputes the distribution plan
        // actions.
        getListSelectionModel().addListSelectionListener(new AddressedDrSelectionListener());
    }

    @Override
    protected EntityAdapterFactory<DeliveryRequest, MailingDRModel> createAdapterFactory() {
        // The factory wraps each DeliveryRequest entity as a MailingDRModel row.
        return new DRModelFactory();
    }

    public MessageDialog getMessageDialog() {
        return messageDialog;
    }

    @Override
    public void deleteDRAction(final ActionEvent evt) {
        // Routes the overridden action hook to the inherited deleteDR without extra checks.
        deleteDR(evt);
    }

    @Override
    public void moveDRsAction(final ActionEvent evt) {
        // Routes to the inherited moveDRs. Whether moving is offered at all is decided in
        // enableMoveAction.
        moveDRs(evt);
    }

    @Override
    public void onWorkAreaAssign() {
        // These job list actions are enabled whether or not the model is in history mode; the
        // history branch below switches some of them off again.
        getMainModel().getJobListModel().enableAction("newDR");
        getMainModel().getJobListModel().enableAction("newAADr");
        getMainModel().getJobListModel().enableAction("newIilpDr");
        getMainModel().getJobListModel().enableAction("newLmDr");
        getMainModel().getJobListModel().enableAction("newPubsDr");
        getMainModel().getJobListModel().enableAction("newUADr");
        getMainModel().getJobListModel().enableAction("newDrFromTempl");
        getMainModel().getJobListModel().enableAction("newDrFromFolderTempl");
        getMainModel().getJobListModel().enableAction("deleteDR");
        getMainModel().getJobListModel().enableAction("printDR");
        getMainModel().getJobListModel().enableAction("refreshDRCounts");

        // The Job is two levels down: the job model's bean wraps another bean that holds the Job.
        Job job = getJobModel().getBean().getBean();
        // Rename and delete need a non-default job outside history. isHistory returns false in
        // this class unless a subclass overrides it, so here only the default-job test decides.
        if (!job.isDefaultJob() && !isHistory()) {
            getMainModel().getJobListModel().enableAction("renameJob");
            getMainModel().getJobListModel().enableAction("deleteJob");
        }

        if (!isHistory()) {
            getMainModel().getJobListModel().enableAction("jobPreferences");
        }
        else {
            // In history mode the typed creation actions and newDrFromTempl are switched back off.
            // newDR, newDrFromFolderTempl, deleteDR, printDR and refreshDRCounts stay enabled.
            getMainModel().getJobListModel().disableAction("newAADr");
            getMainModel().getJobListModel().disableAction("newIilpDr");
            getMainModel().getJobListModel().disableAction("newLmDr");
            getMainModel().getJobListModel().disableAction("newPubsDr");
            getMainModel().getJobListModel().disableAction("newUADr");
            getMainModel().getJobListModel().disableAction("newDrFromTempl");
        }

        // Move availability depends on the job count and on the list contents, so it is recomputed
        // rather than simply enabled.
        enableMoveAction();

        enableAction(ACTION_OPEN_DR);
        enableAction(ACTION_QUICK_FIND_DRS);
        enableAction(ACTION_GET_DRAFT);
        enableAction(ACTION_GET_REJECTED);
        enableAction(ACTION_GET_ACCEPTED);
        enableAction(ACTION_GET_PRINTED);
        enableAction(ACTION_GET_PROCESSED);
        enableAction(ACTION_GET_UNRECONCILABLE);

        // enable relevant buttons/actions in the JobAdapter/txArea
        getJobModel().onWorkAreaAssign();
    }

    @Override
    public void onWorkAreaUnassign() {

        // Disables every job list action the assign path can enable, including renameJob,
        // deleteJob, moveDRs and jobPreferences, so none stays enabled after unassignment.
        getMainModel().getJobListModel().disableAction("newDR");
        getMainModel().getJobListModel().disableAction("newAADr");
        getMainModel().getJobListModel().disableAction("newIilpDr");
        getMainModel().getJobListModel().disableAction("newLmDr");
        getMainModel().getJobListModel().disableAction("newPubsDr");
        getMainModel().getJobListModel().disableAction("newUADr");
        getMainModel().getJobListModel().disableAction("newDrFromFolderTempl");
        getMainModel().getJobListModel().disableAction("newDrFromTempl");
        getMainModel().getJobListModel().disableAction("deleteDR");
        getMainModel().getJobListModel().disableAction("printDR");
        getMainModel().getJobListModel().disableAction("renameJob");
        getMainModel().getJobListModel().disableAction("deleteJob");
        getMainModel().getJobListModel().disableAction("refreshDRCounts");
        getMainModel().getJobListModel().disableAction("moveDRs");

        getMainModel().getJobListModel().disableAction("jobPreferences");

        disableAction(ACTION_OPEN_DR);
        disableAction(ACTION_QUICK_FIND_DRS);
        disableAction(ACTION_GET_DRAFT);
        disableAction(ACTION_GET_REJECTED);
        disableAction(ACTION_GET_ACCEPTED);
        disableAction(ACTION_GET_PRINTED);
        disableAction(ACTION_GET_PROCESSED);
        disableAction(ACTION_GET_UNRECONCILABLE);
    }


    private void enableMoveAction() {
        // Moving needs a second job as a target and at least one request in the list. One job
        // gives disabled. Two jobs with an empty list also gives disabled. Two jobs with any
        // requests gives enabled.
        if ((getMainModel().getJobListModel().getJobs().size() > 1) && !isEmpty()) {
            getMainModel().getJobListModel().enableAction("moveDRs");
        }
        else {
            getMainModel().getJobListModel().disableAction("moveDRs");
        }
    }

    /**
     * Opens a DR to edit
     */
    @Action(name = ACTION_OPEN_DR)
    public void openMailing(final ActionEvent e) {
        openDR(e);
    }

    @Action(name=ACTION_QUICK_FIND_DRS)
    public void quickFindDRAction(final ActionEvent e) {
        // Quick find replaces the list contents, so move availability is recomputed and the
        // refresh panel is shown exactly when nothing was found.
        quickFindDR(e);
        enableMoveAction();
        getJobModel().setValue("showRefreshPanel", isEmpty());
    }

    @Action(name = ACTION_GET_DRAFT)
    public void getDraftDRs(final ActionEvent e) {
        // Each status action reloads the list through the inherited getDRsByStatus. Of these, only
        // the unreconcilable action recomputes move availability afterwards.
        getDRsByStatus(e, DeliveryRequestStatus.DRAFT);
    }

    @Action(name = ACTION_GET_REJECTED)
    public void getIncompleteDRs(final ActionEvent e) {
        // Despite the method name, this action loads REJECTED requests.
        getDRsByStatus(e, DeliveryRequestStatus.REJECTED);
    }

    @Action(name = ACTION_GET_ACCEPTED)
    public void getAcceptedDRs(final ActionEvent e) {
        getDRsByStatus(e, DeliveryRequestStatus.ACCEPTED);
    }

    @Action(name = ACTION_GET_PRINTED)
    public void getPrintedDRs(final ActionEvent e) {
        getDRsByStatus(e, DeliveryRequestStatus.PRINTED);
    }

    @Action(name = ACTION_GET_PROCESSED)
    public void getProcessedDRs(final ActionEvent e) {
        getDRsByStatus(e, DeliveryRequestStatus.PROCESSED);
    }

    @Action(name = ACTION_GET_UNRECONCILABLE)
    public void getUnreconcilableDRs(final ActionEvent e) {
        getDRsByStatus(e, DeliveryRequestStatus.UNRECONCILABLE);
        enableMoveAction();
    }

    /**
     * Executes an 'End of Day' for the selected DRs that are not accepted
     *
     * @param e action event
     */
    public void transmit(final ActionEvent e) {
        // Ids are collected separately from the models so that only the qualifying requests reach
        // the end-of-day adapter.
        List<MailingDRModel> drs = getSelectedModels();
        ArrayList<DeliveryRequestId> transmittableDRs = new ArrayList<DeliveryRequestId>();

        // With no selection the user is told to select a request first and nothing is transmitted.
        if (drs.isEmpty()) {
            messageDialog.showLocalizedInfo(e, ApplicationMessages.FM_SELECT_DR_FIRST, new Object[] {});
            return;
        }
        // Keeps every selected request whose status is not ACCEPTED. For example, if three are
        // selected and one is ACCEPTED, two ids go to the dialog.
        for (MailingDRModel dr : drs) {
            Object status = dr.getValue("status");
            if (!DeliveryRequestStatus.ACCEPTED.equals(status)) {
                transmittableDRs.add(dr.getBean().getId());
            }
        }
        int printableCount = transmittableDRs.size();
        // When every selected request is ACCEPTED, message M7089 is shown instead of opening the
        // dialog.
        if (printableCount == 0) {
            messageDialog.showLocalizedInfo(e,
                    ValidationMessageFactory.getMessage(ApplicationMessages.M7089, null, new String[] {}).formattedText());
        }
        else {
            // The end-of-day adapter is built for the currently active on-behalf-of customer
            // together with the collected ids.
            Customer customer = BeanManager.getCustomers().getActiveOnBehalfOfCustomer().getBean();
            EODAdapter adapter = new EODAdapter(customer, transmittableDRs);
            EODDialog dialog = new EODDialog(adapter);
            dialog.open();
        }
    }

    @Override
    protected boolean isHistory() {
        // Because this returns false, onWorkAreaAssign always takes the non-history branches for
        // this class unless a subclass overrides it.
        return false;
    }

    /**
     * "PDF Summary" action triggered
     * @param evt - trigger event
     */
    @Action(name = ACTION_PRINT_DISTRO_PLAN_SUMMARY)
    public void printDistroPlanSummary(final ActionEvent evt) {
        // The three distribution plan handlers share one gate: exactly one selected request, of UA
        // category, with status PROCESSED. Zero or several selected gives SELECT_DR_FIRST. One
        // request that fails the category or status test gives the finalized-or-reconciled
        // message.
        List<MailingDRModel> selected = getSelectedModels();
        if (selected.isEmpty()) {
            messageDialog.showLocalizedInfo(evt, ApplicationMessages.SELECT_DR_FIRST);
        }
        else if (selected.size() == 1) {
            DeliveryRequest uaDr = selected.get(0).getBean();
            // The status must be PROCESSED here, which is stricter than the selection listener's
            // non-VOIDED test. An enabled action can therefore still end in the info message.
            if (MailingConst.UA_CATEGORY.equals(uaDr.getCategory())
                    && uaDr.getStatus().equals(DeliveryRequestStatus.PROCESSED)) {
                // The summary runs the worker directly with false as its second argument, with no
                // confirmation step.
                new DistributionPlanWorker(uaDr.getId(), false).execute();
            }
            else {
                messageDialog.showLocalizedInfo(evt, ApplicationMessages.PRINT_FINALIZED_OR_RECONCILED_DR_CONFIRMATION);
            }
        }
        else {
            messageDialog.showLocalizedInfo(evt, ApplicationMessages.SELECT_DR_FIRST);
        }
    }

    /**
     * "PDF Detailed" action triggered
     * @param evt - trigger event
     */
    @Action(name = ACTION_PRINT_DISTRO_PLAN_DETAILED)
    public void printDistroPlanDetailed(final ActionEvent evt) {
        List<MailingDRModel> selected = getSelectedModels();
        if (selected.isEmpty()) {
            messageDialog.showLocalizedInfo(evt, ApplicationMessages.SELECT_DR_FIRST);
        }
        else if (selected.size() == 1) {
            DeliveryRequest uaDr = selected.get(0).getBean();
            if (MailingConst.UA_CATEGORY.equals(uaDr.getCategory())
                    && uaDr.getStatus().equals(DeliveryRequestStatus.PROCESSED)) {
                // Unlike the summary, the detailed print first shows warning M3278 with Ok and
                // Cancel options.
                String message = BeanManager.getNumberedMessages().getLocalizedString(ApplicationMessages.M3278);
                int result = BeanManager.getMessageDialog().showLocalizedOptionDialog(
                        evt, MessageDialog.DialogType.Warning, new String[] {MailingResourceHelper.getString("dialog.options.Ok"),
                                MailingResourceHelper.getString("dialog.options.Cancel")}, MailingResourceHelper
                                .getString("dialog.titles.Confirm"), message);
                // The worker runs only when the dialog result equals JOptionPane.YES_OPTION; any
                // other result does nothing.
                if (result == JOptionPane.YES_OPTION) {
                    // Same worker as the summary, but with true as its second argument.
                    new DistributionPlanWorker(uaDr.getId(), true).execute();
                }
            }
            else {
                messageDialog.showLocalizedInfo(evt, ApplicationMessages.PRINT_FINALIZED_OR_RECONCILED_DR_CONFIRMATION);
            }
        }
        else {
            messageDialog.showLocalizedInfo(evt, ApplicationMessages.SELECT_DR_FIRST);
        }
    }

    /**
     * "Export" action triggered
     * @param evt - trigger event
     */
    @Action(name = ACTION_EXPORT_DISTRO_PLAN)
    public void exportDistroPlan(final ActionEvent evt) {
        List<MailingDRModel> selected = getSelectedModels();
        if (selected.isEmpty()) {
            messageDialog.showLocalizedInfo(evt, ApplicationMessages.SELECT_DR_FIRST);
        }
        else if (selected.size() == 1) {
            DeliveryRequest uaDr = selected.get(0).getBean();
            // Uses the same UA-category and PROCESSED gate and the same M3278 confirmation as the
            // detailed print.
            if (MailingConst.UA_CATEGORY.equals(uaDr.getCategory())
                    && uaDr.getStatus().equals(DeliveryRequestStatus.PROCESSED)) {
                String message = BeanManager.getNumberedMessages().getLocalizedString(ApplicationMessages.M3278);
                int result = BeanManager.getMessageDialog().showLocalizedOptionDialog(
                        evt, MessageDialog.DialogType.Warning, new String[] {MailingResourceHelper.getString("dialog.options.Ok"),
                                MailingResourceHelper.getString("dialog.options.Cancel")}, MailingResourceHelper
                                .getString("dialog.titles.Confirm"), message);
                if (result == JOptionPane.YES_OPTION) {
                    // On confirmation, the export wizard is opened for the single selected
                    // request's id.
                    ExportDistributionPlanWizard wizard = new ExportDistributionPlanWizard(uaDr.getId());
                    wizard.showWizard();
                }
            }
            else {
                messageDialog.showLocalizedInfo(evt, ApplicationMessages.PRINT_FINALIZED_OR_RECONCILED_DR_CONFIRMATION);
            }
        }
        else {
            messageDialog.showLocalizedInfo(evt, ApplicationMessages.SELECT_DR_FIRST);
        }
    }

    //====== INNER CLASSES ===============================

    private class AddressedDrSelectionListener implements ListSelectionListener {

        @Override
        public void valueChanged(final ListSelectionEvent e) {
            // Events in the middle of an ongoing selection change are skipped, so the actions are
            // recomputed once the selection settles.
            if (e.getValueIsAdjusting()) {
                return;
            }
            List<MailingDRModel> selected = getSelectedModels();
            // The three actions are enabled only for exactly one selected request of UA category
            // whose status is not VOIDED. The early return keeps the disabling code below from
            // undoing that.
            if (selected.size() == 1) {
                DeliveryRequest uaDr = selected.get(0).getBean();
                DeliveryRequestStatus status = uaDr.getStatus();
                if (MailingConst.UA_CATEGORY.equals(uaDr.getCategory()) && !DeliveryRequestStatus.VOIDED.equals(status)) {
                    getAction(ACTION_PRINT_DISTRO_PLAN_SUMMARY).setEnabled(true);
                    getAction(ACTION_PRINT_DISTRO_PLAN_DETAILED).setEnabled(true);
                    getAction(ACTION_EXPORT_DISTRO_PLAN).setEnabled(true);
                    return;
                }
            }
            // Every other case disables all three actions: an empty selection, several rows, a
            // non-UA request, or a VOIDED one.
            getAction(ACTION_PRINT_DISTRO_PLAN_SUMMARY).setEnabled(false);
            getAction(ACTION_PRINT_DISTRO_PLAN_DETAILED).setEnabled(false);
            getAction(ACTION_EXPORT_DISTRO_PLAN).setEnabled(false);

        }

    }

    @Override
    public MessageIdentifier getNotFoundResultMsg() {
        // Message id this model supplies for a search that finds no requests.
        return ApplicationMessages.M7170;
    }

    @Override
    public MessageIdentifier getConfirmDeleteMsg() {
        // Message id this model supplies for confirming a delete.
        return ApplicationMessages.M7179;
    }
}
