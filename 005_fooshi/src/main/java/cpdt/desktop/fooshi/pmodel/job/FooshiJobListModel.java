/*
 * Abstract Swing list model for a job's delivery requests (DRs), exposing menu and toolbar actions
 * as annotated methods. The four job-wide operations (print, reprint, delete, void) share one
 * path: fetch the active job's stats from the job service, derive a count, show an info message
 * and stop when it is zero, ask for a print order or a confirmation, then call the DR bulk
 * operation service. Single-DR actions hand off to the active job adapter, the active DR list
 * model or the active DR edit adapter, cast to their Fooshi subtypes. The constructor registers
 * the model for desktop notifications, and handleDesktopNotification switches groups of actions on
 * or off for offline use.
 */
package cpdt.desktop.fooshi.pmodel.job;

import com.jgoodies.uif.application.Action;
import com.jgoodies.uif.application.ResourceMap;

import cpdt.client.exception.ClientCommonException;
import cpdt.client.job.service.JobService;
import cpdt.client.notification.ClientNotificationType;
import cpdt.client.shipping.service.ShippingModeService;
import cpdt.client.task.Task;
import cpdt.client.task.TaskResult;
import cpdt.desktop.backgroundtasks.DisplayMessageTaskCompletionActivity;
import cpdt.desktop.backgroundtasks.TaskConfiguration;
import cpdt.desktop.backgroundtasks.TaskDescriptor;
import cpdt.desktop.backgroundtasks.TaskRunner;
import cpdt.desktop.fooshi.pmodel.dr.FooshiDREditAdapter;
import cpdt.desktop.fooshi.pmodel.dr.FooshiDRListModel;
import cpdt.desktop.fooshi.util.PrintOrderUtil;
import cpdt.desktop.fooshi.util.PrintOrderWrapper;
import cpdt.desktop.fooshi.view.dialog.FooshiPrintOrderDialog;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.notification.DesktopNotification;
import cpdt.desktop.notification.MessageDialog;
import cpdt.desktop.pmodel.CategoryGroupMainModel;
import cpdt.desktop.pmodel.dr.DREditAdapter;
import cpdt.desktop.pmodel.dr.DRModel;
import cpdt.desktop.pmodel.job.JobListModel;
import cpdt.desktop.util.AuthorizationAction;
import cpdt.desktop.util.EnabledAction;
import cpdt.desktop.util.OfflineAction;
import cpdt.desktop.util.WrappedAction;
import cpdt.desktop.validation.ValidationMessageFactory;
import cpdt.desktop.view.addressimport.AddressImportWizard;
import cpdt.domain.common.ProductCategory;
import cpdt.domain.dr.BulkOperationPrintOrder;
import cpdt.domain.job.DrStatSummary;
import cpdt.rule.util.ApplicationMessages;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("serial")
public abstract class FooshiJobListModel<B extends DRModel, J extends FooshiJobEditAdapter<B>>
    extends JobListModel<B, J> {

    public static final String ACTION_IMPORT_ADDRESS_WIZARD = "importAddressWizard";
    public static final String ACTION_REPRINT_DR = "reprintDR";
    public static final String ACTION_VOID_DR = "voidDR";
    public static final String ACTION_SAVE_DR = "saveDR";

    /**
     * Job-wide variants that act on every DR of the active job, not only the selected one.
     */
    public static final String ACTION_DELETE_DR_BY_JOB = "deleteDRByJob";
    public static final String ACTION_PRINT_DR_BY_JOB = "printDRByJob";
    public static final String ACTION_REPRINT_DR_BY_JOB = "reprintDRByJob";
    public static final String ACTION_VOID_DR_BY_JOB = "voidDRByJob";

    /**
     * Initialised with the instance, after the superclass constructor has run; the anonymous
     * completion activities below read it to build their messages.
     */
    private final ResourceMap resources = getResources();
    private final JobService jobService;

    public FooshiJobListModel(CategoryGroupMainModel mainModel) {
        super(mainModel);
        // Cached once here and used by every job-wide action to fetch the stats that decide
        // whether anything can be done.
        jobService = BeanManager.getJobService();

        // Listen for notifications
        BeanManager.getNotificationManager().addListener(this);
    }

    @EnabledAction
    @Action(name = ACTION_IMPORT_ADDRESS_WIZARD)
    @AuthorizationAction(authorizations = "Address.Create")
    public void importAddressWizard(final ActionEvent e) {
        AddressImportWizard wizard = new AddressImportWizard();
        wizard.showWizard();
    }

    /**
     * Works only when the active job adapter is a FooshiJobEditAdapter, because the raw cast
     * throws ClassCastException otherwise; the subclass decides how the DR is printed.
     */
    @Action(name = "printDR")
    @AuthorizationAction(authorizations = "DeliveryRequest.Print")
    public void printDR(ActionEvent e) {
        ((FooshiJobEditAdapter)getActiveJob()).printDR(e);
    }

    @Action(name = ACTION_REPRINT_DR)
    @AuthorizationAction(authorizations = "DeliveryRequest.Print")
    public void reprintDRAction(final ActionEvent e) {
        // Reprinting a single DR is allowed only while the DR list is the active view; calling it
        // from the edit view is a programming error and throws.
        if(!((FooshiJobEditAdapter)getActiveJob()).isDRListActiveModel()) {
            throw new IllegalStateException();
        }
        ((FooshiDRListModel)getActiveDRListModel()).reprintDR(e);
    }

    @Action(name = ACTION_VOID_DR)
    @AuthorizationAction(authorizations = "DeliveryRequest.Delete")
    public void deletePrintedDRAction(final ActionEvent evt) {
        // In the list view the selected printed DR is removed through the list model; otherwise
        // the DR open in the edit adapter is voided.
        if(((FooshiJobEditAdapter)getActiveJob()).isDRListActiveModel()) {
            ((FooshiDRListModel)getActiveDRListModel()).deletePrintedDR(evt);
        } else {
            ((FooshiDREditAdapter)getActiveDREditModel()).voidDR(evt);
        }
    }

    @Action(name = ACTION_PRINT_DR_BY_JOB)
    @AuthorizationAction(authorizations = "DeliveryRequest.Print")
    public void printDRByJob(final ActionEvent e) {
        final MessageDialog messageDialog = BeanManager.getMessageDialog();
        final FooshiJobEditAdapter<B> jobModel = (FooshiJobEditAdapter)getActiveJob();

        // Kept when exactly one DR is printable, because the order dialog is then skipped.
        BulkOperationPrintOrder order = BulkOperationPrintOrder.ORIGINAL_ORDER;
        // Print and delete read the stats with false, while reprint and void pass true; each
        // refreshStats call after an operation uses the same flag as its stats call.
        final DrStatSummary stats = jobService.getJobStats(jobModel.getBean().getBean().getId(), false);
        // Printable DRs are accepted, draft and submitted ones; for example 3 accepted, 2 drafts
        // and 0 submitted give 5.
        final int expectedPrintableCount = stats.getAcceptedCount() + stats.getDraftCount() + stats.getSubmittedCount();

        // With nothing printable, message M7089 is shown and no task is created.
        if(expectedPrintableCount == 0) {
            messageDialog.showLocalizedInfo(e, ValidationMessageFactory.getMessage(ApplicationMessages.M7089, null).formattedText());
            return;
        }

        // Only for two or more DRs does the user pick a print order; the message M7093 carries the
        // count.
        if(expectedPrintableCount > 1) {
            final String printConfirmMessage = ValidationMessageFactory.getMessage(ApplicationMessages.M7093, null, String.valueOf(expectedPrintableCount)).formattedText();

            FooshiPrintOrderDialog dialog = new FooshiPrintOrderDialog();
            Object result = dialog.showLocalizedPrintDialog(e,
                MessageDialog.DialogType.Question,
                new String[]{resources.getString("dialog.options.Print"),
                resources.getString("dialog.options.Cancel"), },
                resources.getString("dialog.titles.printDR"),
                printConfirmMessage,
                PrintOrderUtil.getOrderByComboboxModel(),
                null);

            // A null result means the dialog was cancelled, so nothing is printed.
            if(result == null) {
                return;
            }
            order = ((PrintOrderWrapper)result).getPrintOrder();
        }

        try {
            // bulkPrint returns a task instead of printing directly; it is wrapped with a popup
            // progress configuration and handed to the TaskRunner, and any ClientCommonException
            // ends the action with an error dialog.
            final Task<TaskResult> task = BeanManager.getDrBulkOperationService().bulkPrint(jobModel.getBean().getBean().getId(), order);
            final String taskName = resources.getString("dr.bulkoperations.job.print.operationdescription");
            String jobName = null;
            // The default job has no meaningful name of its own, so the plural DR name is shown in
            // the description instead.
            if(jobModel.getBean().getBean().isDefaultJob()) {
                jobName = resources.getString("dr.objectnamePlural");
            } else {
                jobName = jobModel.getBean().getBean().getName();
            }
            final String description = resources.getString("dr.bulkoperations.job.print.operationdetaileddescription", jobName);

            final TaskConfiguration<TaskResult> taskConfig = TaskConfiguration.getInstancePopupProgress(taskName, description);
            final TaskRunner runner = BeanManager.getTaskRunner();
            TaskDescriptor<TaskResult> taskDescriptor = runner.prepareTask(task, new DisplayMessageTaskCompletionActivity<TaskResult>() {

                @Override
                public String createCompleteMessage(TaskDescriptor<TaskResult> taskDescriptor, TaskResult result) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(resources.getString("dr.bulkoperations.job.print.progressfinishedmessage"));
                    sb.append("\n\n");
                    sb.append(resources.getString("dr.bulkoperations.job.print.totalrecordsprocessed", result.getTotalCount()));
                    sb.append("\n\n");
                    // Printed total is the sum of both success counters of the result.
                    sb.append(resources.getString("dr.bulkoperations.job.print.totalrecordsprinted", result.getSuccessCount() + result.getSuccessCount2()));
                    sb.append("\n\n");
                    // expectedPrintableCount was taken before the task ran; for example 5 expected
                    // and 3 processed report 2 DRs as incompatible, while 0 or fewer adds no line.
                    final int incompatible = expectedPrintableCount - result.getTotalCount();
                    if(incompatible > 0) {
                        sb.append(resources.getString("dr.bulkoperations.job.print.incompatible", (expectedPrintableCount - result.getTotalCount())));
                        sb.append("\n\n");
                    }
                    // Without failures a fixed line is used; otherwise the line names the failure
                    // count and the path of the error file.
                    if(result.getFailCount() == 0) {
                        sb.append(resources.getString("dr.bulkoperations.job.print.totalrecordsrejected0"));
                    } else {
                        sb.append(resources.getString("dr.bulkoperations.job.print.totalrecordsrejected",
                            result.getFailCount(),
                            result.getErrorFilePath()));
                    }
                    sb.append("\n\n");

                    return sb.toString();
                }
            }, taskConfig);

            runner.run(taskDescriptor);
        } catch(ClientCommonException ex) {
            messageDialog.showError(e, ex);
            return;
        }

        // The DR list and its counts are refreshed only when no exception occurred, since the
        // catch returns first.
        getActiveDRListModel().reset();
        getActiveDRListModel().refreshStats(false);
    }

    @Action(name = ACTION_REPRINT_DR_BY_JOB)
    @AuthorizationAction(authorizations = "DeliveryRequest.Print")
    public void reprintDRByJob(final ActionEvent e) {
        final FooshiJobEditAdapter<B> jobModel = (FooshiJobEditAdapter)getActiveJob();
        final MessageDialog messageDialog = BeanManager.getMessageDialog();

        // set the default order;
        BulkOperationPrintOrder order = BulkOperationPrintOrder.ORIGINAL_ORDER;
        // Only DRs already printed can be reprinted, so the count is the printed total alone.
        final DrStatSummary stats = jobService.getJobStats(jobModel.getBean().getBean().getId(), true);
        final int reprintCount = stats.getPrintedCount();

        if(reprintCount == 0) {
            messageDialog.showLocalizedInfo(e, ValidationMessageFactory.getMessage(ApplicationMessages.M7089, null).formattedText());
            return;
        }

        // As for printing, the order dialog appears only for two or more DRs, here with message
        // M7092 and a Reprint button.
        if(reprintCount > 1) {
            final String reprintConfirmMessage = ValidationMessageFactory.getMessage(ApplicationMessages.M7092, null, String.valueOf(reprintCount)).formattedText();

            // Ask the user to select the print order
            FooshiPrintOrderDialog dialog = new FooshiPrintOrderDialog();
            // If the user canceled, return immediately
            Object result = dialog.showLocalizedPrintDialog(e,
                MessageDialog.DialogType.Question,
                new String[]{resources.getString("dialog.options.Reprint"),
                resources.getString("dialog.options.Cancel"), },
                resources.getString("dialog.titles.printDR"),
                reprintConfirmMessage,
                PrintOrderUtil.getOrderByComboboxModel(),
                null);

            if(result == null) {
                return;
            } else {
                order = ((PrintOrderWrapper)result).getPrintOrder();
            }
        }

        try {
            final Task<TaskResult> task = BeanManager.getDrBulkOperationService().bulkReprint(jobModel.getBean().getBean().getId(), order);
            final String taskName = resources.getString("dr.bulkoperations.job.reprint.operationdescription");
            String jobName = null;
            if(jobModel.getBean().getBean().isDefaultJob()) {
                jobName = resources.getString("dr.objectnamePlural");
            } else {
                jobName = jobModel.getBean().getBean().getName();
            }
            final String description = resources.getString("dr.bulkoperations.job.reprint.operationdetaileddescription", jobName);

            final TaskConfiguration<TaskResult> taskConfig = TaskConfiguration.getInstancePopupProgress(taskName, description);
            final TaskRunner runner = BeanManager.getTaskRunner();
            TaskDescriptor<TaskResult> taskDescriptor = runner.prepareTask(task, new DisplayMessageTaskCompletionActivity<TaskResult>() {

                @Override
                public String createCompleteMessage(TaskDescriptor<TaskResult> taskDescriptor, TaskResult result) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(resources.getString("dr.bulkoperations.job.reprint.progressfinishedmessage"));
                    sb.append("\n\n");
                    sb.append(resources.getString("dr.bulkoperations.job.reprint.totalrecordsprocessed", result.getTotalCount()));
                    sb.append("\n\n");
                    // Unlike the print summary, only the first success counter is reported and no
                    // incompatible line is added.
                    sb.append(resources.getString("dr.bulkoperations.job.reprint.totalrecordsprinted", result.getSuccessCount()));
                    sb.append("\n\n");
                    if(result.getFailCount() == 0) {
                        sb.append(resources.getString("dr.bulkoperations.job.reprint.totalrecordsrejected0"));
                    } else {
                        sb.append(resources.getString("dr.bulkoperations.job.reprint.totalrecordsrejected",
                            result.getFailCount(),
                            result.getErrorFilePath()));
                    }
                    sb.append("\n\n");

                    return sb.toString();
                }
            }, taskConfig);

            // No list reset or stats refresh follows a reprint, unlike the other three job-wide
            // operations.
            runner.run(taskDescriptor);
        } catch(ClientCommonException ex) {
            messageDialog.showError(e, ex);
            return;
        }
    }

    @Action(name = ACTION_DELETE_DR_BY_JOB)
    @AuthorizationAction(authorizations = "DeliveryRequest.Delete")
    public void deleteDRByJob(final ActionEvent e) {
        final FooshiJobEditAdapter<B> jobModel = (FooshiJobEditAdapter)getActiveJob();
        final MessageDialog messageDialog = BeanManager.getMessageDialog();

        final DrStatSummary stats = jobService.getJobStats(jobModel.getBean().getBean().getId(), false);
        // Deletable DRs are the printable ones plus rejected ones; for example 1 accepted, 0
        // drafts, 2 rejected and 0 submitted give 3.
        final int deleteCount = stats.getAcceptedCount() + stats.getDraftCount() + stats.getRejectedCount() + stats.getSubmittedCount();
        if(deleteCount == 0) {
            messageDialog.showLocalizedInfo(e, ValidationMessageFactory.getMessage(ApplicationMessages.M7089, null).formattedText());
            return;
        }

        // Confirm the deletion
        final String deleteTitle;
        // Title wording follows the count: singular for one DR, plural otherwise.
        if(deleteCount == 1) {
            deleteTitle = resources.getString("dialog.titles.DeleteDR");
        } else {
            deleteTitle = resources.getString("dialog.titles.DeleteDRs");
        }

        final String deleteConfirmMessage = ValidationMessageFactory.getMessage(ApplicationMessages.M7091, null, String.valueOf(deleteCount)).formattedText();
        final int result = messageDialog.showLocalizedOptionDialog(e,
            MessageDialog.DialogType.Question,
            new String[]{resources.getString("dialog.options.Delete"), resources.getString("dialog.options.Cancel")},
            deleteTitle,
            deleteConfirmMessage);

        // Index 0 is the Delete button; Cancel or any other result aborts before the service is
        // called.
        if(result != 0) {
            return;
        }

        final int notDeletedCount;
        try {
            // bulkDelete runs directly rather than as a task and returns how many DRs stayed
            // undeleted.
            notDeletedCount = BeanManager.getDrBulkOperationService().bulkDelete(jobModel.getBean().getBean().getId());
        } catch(ClientCommonException ex) {
            messageDialog.showError(e, ex);
            return;
        }

        // Any nonzero remainder is reported with message M7201, but the list is still refreshed.
        if(notDeletedCount != 0) {
            messageDialog.showLocalizedInfo(e, ApplicationMessages.M7201);
        }

        getActiveDRListModel().reset();
        getActiveDRListModel().refreshStats(false);
    }

    @Action(name = ACTION_VOID_DR_BY_JOB)
    @AuthorizationAction(authorizations = "DeliveryRequest.Delete")
    public void voidDRByJob(final ActionEvent e) {
        final FooshiJobEditAdapter<B> jobModel = (FooshiJobEditAdapter)getActiveJob();
        final MessageDialog messageDialog = BeanManager.getMessageDialog();

        final DrStatSummary stats = jobService.getJobStats(jobModel.getBean().getBean().getId(), true);
        // Voidable DRs are the printed, processed and unreconcilable ones, read with the same flag
        // as reprint.
        final int deleteCount = stats.getPrintedCount() + stats.getProcessedCount() + stats.getUnreconcilableCount();
        if(deleteCount == 0) {
            messageDialog.showLocalizedInfo(e, ValidationMessageFactory.getMessage(ApplicationMessages.M7089, null).formattedText());
            return;
        }

        // Confirm the deletion
        final String deleteTitle;
        if(deleteCount == 1) {
            deleteTitle = resources.getString("dialog.titles.DeleteDR");
        } else {
            deleteTitle = resources.getString("dialog.titles.DeleteDRs");
        }

        // Same confirmation flow as deleteDRByJob, but with message M7090.
        final String deleteConfirmMessage = ValidationMessageFactory.getMessage(ApplicationMessages.M7090, null, String.valueOf(deleteCount)).formattedText();
        final int result = messageDialog.showLocalizedOptionDialog(e,
            MessageDialog.DialogType.Question,
            new String[]{resources.getString("dialog.options.Delete"), resources.getString("dialog.options.Cancel")},
            deleteTitle,
            deleteConfirmMessage);

        if(result != 0) {
            return;
        }

        try {
            BeanManager.getDrBulkOperationService().bulkVoid(jobModel.getBean().getBean().getId());
        } catch(ClientCommonException ex) {
            messageDialog.showError(e, ex);
            return;
        }

        getActiveDRListModel().reset();
        // Stats are refreshed with true, matching the flag used to count voidable DRs.
        getActiveDRListModel().refreshStats(true);
    }

    @Action(name = "newDR")
    @AuthorizationAction(authorizations = "DeliveryRequest.Create")
    public void newDRAction(final ActionEvent evt) {
        // New DRs start in the category the shipping mode service reports as default.
        newDR(evt, getDefaultShippingCategory());
    }

    @Action(name = ACTION_SAVE_DR)
    public void saveDRAction(final ActionEvent evt) {
        // With no DR open for editing there is nothing to save, so the action does nothing.
        final DREditAdapter<B> activeEditAdapter = getActiveDREditModel();
        if(activeEditAdapter != null) {
            activeEditAdapter.saveDRAction(evt);
        }
    }

    @OfflineAction
    @Action(name = "nextDR")
    public void nextDRAction(final ActionEvent evt) {
        nextDR(evt);
    }

    @OfflineAction
    @Action(name = "previousDR")
    public void previousDRAction(final ActionEvent evt) {
        previousDR(evt);
    }

    @OfflineAction
    @Action(name = "refreshDRCounts")
    public void refreshDRCountsAction(final ActionEvent evt) {
        refreshDRCounts(evt);
    }

    @OfflineAction
    @Action(name = "deleteDR")
    @AuthorizationAction(authorizations = "DeliveryRequest.Delete")
    public void deleteDRAction(final ActionEvent evt) {
        deleteDR(evt);
    }

    @Action(name = "moveDRs")
    @AuthorizationAction(authorizations = "DeliveryRequest.Update")
    public void moveDRsAction(final ActionEvent evt) {
        moveDRs(evt);
    }

    @OfflineAction
    @Action(name = "copyDR")
    @AuthorizationAction(authorizations = "DeliveryRequest.Create")
    public void copyDRAction(final ActionEvent evt) {
        copyDR(evt);
    }

    /**
     * Lets the superclass handle the notification first, then adjusts the offline enablement of
     * the action group chosen by the notification's category.
     */
    @Override
    public void handleDesktopNotification(final DesktopNotification notification) {
        super.handleDesktopNotification(notification);

        List<javax.swing.Action> actions = new ArrayList<javax.swing.Action>();
        // Only the ENABLED_DURING_OFFLINE identifier turns the group on; every other identifier
        // turns it off.
        boolean enabled = ClientNotificationType.ENABLED_DURING_OFFLINE.equals(notification.getMessageIdentifier());
        switch(notification.getCategory()) {
            // An address location change affects only the import wizard; the local offline DR
            // category affects creation, saving, printing and moving.
            case ADDRESS_LOCATION_CHANGE:
                actions.add(getAction(ACTION_IMPORT_ADDRESS_WIZARD));
                break;
            case DR_LOCAL_OFFLINE:
                actions.add(getAction("newDR"));
                actions.add(getAction(ACTION_SAVE_DR));
                actions.add(getAction("printDR"));
                actions.add(getAction(FooshiJobListModel.ACTION_PRINT_DR_BY_JOB));
                actions.add(getAction("moveDRs"));
                break;
            default:
                break;
        }
        // getAction may return null, so missing actions are skipped; the rest must be
        // WrappedAction instances, or the cast throws.
        for(final javax.swing.Action action : actions) {
            if(action != null) {
                ((WrappedAction)action).setEnabledDuringOffline(enabled);
            }
        }
    }

    /**
     * Looks up the shipping mode service by bean name and asks it for the default category;
     * newDRAction is its only caller here, and subclasses may override it.
     */
    protected ProductCategory getDefaultShippingCategory() {
        return ((ShippingModeService)BeanManager.getBean(BeanManager.BeanNames.shippingModeService)).getDefaultShippingCategory();
    }
}
