/*
 * Presentation model for the shipping delivery-request list. It filters the user's selected rows
 * and drives printing, reprinting, publishing and bulk editing through services fetched from
 * BeanManager. Each action starts from getSelectedModels(), and when nothing applicable is
 * selected it shows an info message and stops. Results are reported through the shared
 * messageDialog. Bulk edit opens an editor bound to a BulkEditModel and hands the resulting
 * templates to a background task run by TaskRunner. Work-area assignment and offline notifications
 * switch the bulk-edit and publish actions on or off, both here and on the main model's job list.
 */
package cpdt.desktop.shipping.pmodel.dr;

import com.jgoodies.uif.application.Action;
import com.jgoodies.uif.application.ResourceMap;

import cpdt.client.dr.service.DeliveryRequestBulkEditService;
import cpdt.client.exception.ClientCommonException;
import cpdt.client.lazylist.EntityAdapterFactory;
import cpdt.client.notification.ClientNotification;
import cpdt.client.notification.ClientNotificationType;
import cpdt.client.notification.NotificationCategory;
import cpdt.client.operating.mode.OperatingMode;
import cpdt.client.task.Task;
import cpdt.client.task.TaskResult;
import cpdt.desktop.backgroundtasks.DisplayMessageTaskCompletionActivity;
import cpdt.desktop.backgroundtasks.TaskConfiguration;
import cpdt.desktop.backgroundtasks.TaskDescriptor;
import cpdt.desktop.backgroundtasks.TaskRunner;
import cpdt.desktop.fooshi.pmodel.dr.FooshiDRListModel;
import cpdt.desktop.fooshi.util.DRPrintOrderComparator;
import cpdt.desktop.fooshi.util.PrintOrderUtil;
import cpdt.desktop.fooshi.util.PrintOrderWrapper;
import cpdt.desktop.fooshi.view.dialog.FooshiPrintOrderDialog;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.notification.DesktopNotification;
import cpdt.desktop.notification.MessageDialog;
import cpdt.desktop.notification.NumberedMessages;
import cpdt.desktop.pmodel.job.JobModel;
import cpdt.desktop.shipping.ShippingResourceHelper;
import cpdt.desktop.shipping.pmodel.ShippingMainModel;
import cpdt.desktop.shipping.pmodel.job.JobEditAdapter;
import cpdt.desktop.util.AuthorizationAction;
import cpdt.desktop.util.Editor;
import cpdt.desktop.util.WrappedAction;
import cpdt.desktop.validation.ValidationMessageFactory;
import cpdt.domain.common.CustomerId;
import cpdt.domain.common.DeliveryRequestId;
import cpdt.domain.common.ProductCategory;
import cpdt.domain.dr.BulkOperationPrintOrder;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.dr.DeliveryRequestBulkEditTemplate;
import cpdt.domain.dr.DeliveryRequestStatus;
import cpdt.domain.job.Job;
import cpdt.domain.product.ProductScope;
import cpdt.domain.shipping.ShippingConst;
import cpdt.rule.util.ApplicationMessages;
import cpdt.util.MessageIdentifier;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DRListModel extends FooshiDRListModel<ShippingDRModel>
{
    public static final String ACTION_BULK_EDIT_SELECTED = "bulkEditSelected";

    public static final String ACTION_PUBLISH_SELECTED = "publishSelected";

    /**
     * Fetched once when the model is constructed and reused by the actions below for info and
     * error dialogs.
     */
    private final MessageDialog messageDialog = BeanManager
            .getMessageDialog();

    /**
     * Statuses that printDR accepts; rows in any other status, such as PRINTED, are skipped
     * without a message. Filled by the static block below and only read afterwards.
     */
    private static Set<DeliveryRequestStatus> PRINTABLE_STATUS = new HashSet<DeliveryRequestStatus>();

    public static final String ORDER_BY = "orderBy";
    
    static
    {
        PRINTABLE_STATUS.add(DeliveryRequestStatus.ACCEPTED);
        PRINTABLE_STATUS.add(DeliveryRequestStatus.DRAFT);
        PRINTABLE_STATUS.add(DeliveryRequestStatus.REJECTED);
        PRINTABLE_STATUS.add(DeliveryRequestStatus.SUBMITTED);
    }

    public DRListModel(ShippingMainModel mainModel, JobEditAdapter jobModel)
    {
        super(mainModel, jobModel, true, ShippingDRModel.class);
    }

    public ResourceMap getResources()
    {
        return ShippingResourceHelper.getResourceMap();
    }

    protected EntityAdapterFactory<DeliveryRequest, ShippingDRModel> createAdapterFactory()
    {
        // Each DeliveryRequest shown in this list becomes a ShippingDRModel row through
        // DRModelFactory, which populates the request before wrapping it.
        return new DRModelFactory();
    }
    
    @Override
    protected ShippingMainModel getMainModel()
    {
        // Narrowed to ShippingMainModel so the job-list and SMB status hooks used below are
        // reachable. This relies on the main model being the ShippingMainModel given to the
        // constructor.
        return ((ShippingMainModel) super.getMainModel());
    }

    private JobEditAdapter getShippingJobModel()
    {
        // The same narrowing for the job model, which supplies the Job that bulkEdit works on.
        return ((JobEditAdapter)getJobModel());
    }

    @Override
    public void onWorkAreaAssign()
    {
        super.onWorkAreaAssign();
        // Assignment enables both selection actions here and the job-level bulk edit and publish
        // actions on the job list, then lets the main model update its SMB status.
        // onWorkAreaUnassign reverses the same steps in the same order.
        enableAction(ACTION_BULK_EDIT_SELECTED);
        enableAction(ACTION_PUBLISH_SELECTED);

        getMainModel().getJobListModel().enableAction("bulkEditJob");
        getMainModel().getJobListModel().enableAction("publishJob");
        getMainModel().onWorkAreaAssignForSMBStatus();
    }

    @Override
    public void onWorkAreaUnassign()
    {
        super.onWorkAreaUnassign();
        disableAction(ACTION_BULK_EDIT_SELECTED);
        disableAction(ACTION_PUBLISH_SELECTED);

        getMainModel().getJobListModel().disableAction("bulkEditJob");
        getMainModel().getJobListModel().disableAction("publishJob");
        getMainModel().onWorkAreaUnassignForSMBStatus();
    }

    /**
     * Prints the selected rows whose status is printable. A single printable row is saved and
     * printed straight away; several rows first go through a confirmation dialog that picks a
     * print order. For example, selecting five rows where one is PRINTED gives printableCount 4,
     * so the dialog appears and the four rows are sorted by the chosen order.
     */
    public void printDR(final ActionEvent e)
    {
        List<ShippingDRModel> drs = this.getSelectedModels();
        List<ShippingDRModel> printableDRs = new ArrayList<ShippingDRModel>();
        List<ShippingDRModel> printFailedDRs = new ArrayList<ShippingDRModel>();
        // Stays null when only one row is printed, because no order dialog is shown in that case.
        BulkOperationPrintOrder order = null;
        if (drs.isEmpty())
        {
            messageDialog.showLocalizedInfo(e,
                    ApplicationMessages.SHP_SELECT_DR_FIRST);
            return;
        } 
        
        // filter out printable DR
        for (ShippingDRModel dr : drs)
        {
            DeliveryRequestStatus status = (DeliveryRequestStatus) dr
                    .getValue("status");
            if (PRINTABLE_STATUS.contains(status))
            {
                printableDRs.add(dr);
            }
        }
        
        int printableCount = printableDRs.size(); 
        if (printableCount == 0)
        {
            // The selection was not empty, but none of its rows is in a printable status.
            messageDialog.showLocalizedInfo(
                    e,
                    ValidationMessageFactory.getMessage(
                            ApplicationMessages.M7089, null).formattedText());
            return;
        }
        if (printableCount > 1)
        {
            // confirm whether user want to print many delivery requests
            String printConfirmMessage = ValidationMessageFactory.getMessage(ApplicationMessages.M7093, null,
                    String.valueOf(printableCount)).formattedText();
    
            FooshiPrintOrderDialog dialog = new FooshiPrintOrderDialog();
    
            Object result = dialog.showLocalizedPrintDialog(
                    e,
                    MessageDialog.DialogType.Question,
                    new String[] {
                            ShippingResourceHelper
                                    .getString("dialog.options.Print"),
                            ShippingResourceHelper
                                    .getString("dialog.options.Cancel") },
                    ShippingResourceHelper
                            .getString("dialog.titles.printDR"),
                    printConfirmMessage, PrintOrderUtil.getOrderByComboboxModel(),
                    null);
            // A null result means the dialog was cancelled, so nothing is printed.
            if (result == null)
            {
                return;
            }
    
            order = ((PrintOrderWrapper) result).getPrintOrder();
            
            // sort printable DR by the sequence
            DRPrintOrderComparator comparator = new DRPrintOrderComparator(order);
            // Sorts in place, so the print loop below follows the order the user chose.
            Collections.sort(printableDRs, comparator);
        }
        for (ShippingDRModel dr : printableDRs)
        {
            DeliveryRequest request = dr
                    .getBean();
            
            try
            {
                // Each request is saved and printed by id, one at a time. When several are
                // printed, a failure on one does not stop the rest.
                BeanManager.getDeliveryRequestService().saveAndPrint(
                        request.getId());
            }
            catch (ClientCommonException ex)
            {
                // With one printable row the error is shown directly. With several, failures are
                // collected so that one summary replaces a dialog per row.
                if (printableCount == 1)
                {
                    // if user want to print single delivery request, print exception directly
                    messageDialog.showError(e, ex);
                    return;
                }
                // user want to print many delivery requests, record it
                printFailedDRs.add(dr);
            }
        }
        // The summary reports the failed count against the total, e.g. 2 and 5 when two of five
        // saveAndPrint calls threw.
        if (printableCount > 1 && printFailedDRs.size() > 0)
        {
            // show message to user
            messageDialog.showLocalizedError(
                    e,
                    ValidationMessageFactory.getMessage(
                            ApplicationMessages.M7095, null,
                            String.valueOf(printFailedDRs.size()),
                            String.valueOf(printableCount)).formattedText());
        }
    }

    @Action(name = ACTION_BULK_EDIT_SELECTED)
    @AuthorizationAction(authorizations="DeliveryRequest.Update")
    public void bulkEdit(ActionEvent evt)
    {
        this.bulkEdit(evt, false);
    }

    @Action(name = ACTION_PUBLISH_SELECTED)
    @AuthorizationAction(authorizations="DeliveryRequest.Create")
    public void publish(ActionEvent evt)
    {
    	List<ShippingDRModel> selectedDRs = getSelectedModels();
        if(selectedDRs.isEmpty())
        {
        	BeanManager.getMessageDialog().
        	showLocalizedInfo(
        					evt, ApplicationMessages.SHP_SELECT_DR_FIRST); 
        }
        else
        {
        	boolean queued = false;
        	for(ShippingDRModel drModel : selectedDRs)
        	{
        		// requestPublish runs before the OR below, so every selected request is tried even
        		// after an earlier one was queued; queued ends true if any call returned true.
        		boolean didIt = 
        			BeanManager.getPublishRequestService()
        			.requestPublish(drModel.getBean().getId());
        		queued = queued || didIt;
        	}
    		// The share-request notification is sent only when at least one request was queued and
    		// the operating mode is not REMOTE. If nothing was queued, the user sees M7222
    		// instead.
    		if(queued)
    		{
    			// notify listeners of OfflinePRQ
    			// Make sure to not do this if offline
	    		if (BeanManager.getOperatingModeService().getOperatingMode() != OperatingMode.REMOTE)
	    		{
	    			BeanManager.getNotificationService().notifyListeners(
	    				new ClientNotification(NotificationCategory.SHARE_REQUEST,
	    						ApplicationMessages.M7221, null, null));
	    		}
    		}
    		else
    		{
    			messageDialog.showLocalizedInfo(evt, ApplicationMessages.M7222);
    		}
        }
    }

    /**
     * When allDRsInJob is true, the whole current job is edited and the selection is ignored;
     * otherwise the beans of the selected rows form the list. In both cases the service's
     * country-scope check decides which templates the editor offers, and a background task applies
     * the result.
     */
    public void bulkEdit(ActionEvent evt, boolean allDRsInJob)
    {
        DeliveryRequestBulkEditService editSvc = BeanManager
                .getDrBulkEditService();
        // Remains null in the job-wide case; every later use of drs is on the branch that is not
        // job-wide.
        List<DeliveryRequest> drs = null;
        Job job = getShippingJobModel().getBean().getBean();
        Set<ProductScope> scopes;
        if (allDRsInJob)
        {
            scopes = editSvc.checkCountryScope(job);
        }
        else
        {
            List<ShippingDRModel> selectedDRs = getSelectedModels();
            if (selectedDRs.isEmpty())
            {
                BeanManager.getMessageDialog().showLocalizedInfo(evt,
                        ApplicationMessages.SHP_SELECT_DR_FIRST);
                return;
            }
            drs = new ArrayList<DeliveryRequest>();
            for (ShippingDRModel drModel : selectedDRs)
            {
                drs.add(drModel.getBean());
            }
            scopes = editSvc.checkCountryScope(drs);
        }
        
        // prompt message if no editable delivery request exist
        int editableCount = allDRsInJob ? editSvc.getEditableDeliveryRequestCount(job) : editSvc.getEditableDeliveryRequestCount(drs);
        if(editableCount == 0)
        {
            messageDialog.showLocalizedInfo(
                    evt,
                    ValidationMessageFactory.getMessage(
                            ApplicationMessages.M7089, null).formattedText());
            return;
        }
        // the scopes decide which country templates are enabled
        boolean domestic = scopes.contains(ProductScope.DOM)
                || scopes.isEmpty();
        boolean usa = scopes.contains(ProductScope.USA);
        boolean international = scopes.contains(ProductScope.INT);
        BulkEditModel model = new BulkEditModel(domestic, usa, international, false);
        // The model is configured and given to the editor before initModels runs and the editor
        // opens. The code reads the editor's outcome right after open returns and acts only if the
        // editor was not cancelled.
        model.setGlobalPromptForPrint(true);
        model.setJobID(job.getId());
        @SuppressWarnings("unchecked")
        Editor<BulkEditModel> editor = (Editor<BulkEditModel>)BeanManager.getBean(BeanManager.BeanNames.shippingBulkEditConfig);
        editor.setModel(model);
        model.initModels();
        editor.open();
        if (!editor.hasBeenCancelled())
        {
            ProductCategory newDRCategory = model.getCategory();
            DeliveryRequest domTemplate = model.getDomesticTemplate();
            DeliveryRequest usTemplate = model.getUsaTemplate();
            DeliveryRequest intlTemplate = model.getIntlTemplate();

            // The three country templates and the chosen category are packed into one bulk-edit
            // request.
            DeliveryRequestBulkEditTemplate request = new DeliveryRequestBulkEditTemplate(
                    domTemplate, usTemplate, intlTemplate, newDRCategory);
            if(model.isPrintAfterEdit())
            {
                // Printing after the edit always uses the original order; no order dialog is
                // offered here.
                request.setPrintOrder(BulkOperationPrintOrder.ORIGINAL_ORDER);
            }

            TaskRunner runner = BeanManager.getTaskRunner();
            Task<TaskResult> task;
            if (allDRsInJob)
            {
                // The returned task is wrapped by prepareTask with its completion activity and
                // configuration, and started by runner.run below.
                task = editSvc.bulkEdit(job, request);
            }
            else
            {
                task = editSvc.bulkEdit(drs, request);
            }
            String taskName = ShippingResourceHelper.getString("bulkedit.task.name");
            String jobName = null;
            // For the default job, the plural object name replaces the job name in the task
            // description. The completion message repeats the same choice.
            if(job.isDefaultJob())
            {
                jobName = ShippingResourceHelper.getString("dr.objectnamePlural");
            }
            else
            {
                jobName = job.getName();
            }
            String taskDescription = ShippingResourceHelper.getString("bulkedit.task.description", jobName);
            TaskConfiguration<TaskResult> taskConfig = TaskConfiguration
                    .<TaskResult> getInstancePopupProgress(taskName,
                            taskDescription);
           
            TaskDescriptor<TaskResult> desc = runner.<TaskResult> prepareTask(
                    task,
                    new DisplayMessageTaskCompletionActivity<TaskResult>()
                    {
                        // Builds the completion text from the task result. The total is successes
                        // plus failures, e.g. 8 succeeded and 2 failed gives 10, followed by the
                        // success count, the job label and the failure count.
                        @Override
                        public String createCompleteMessage(TaskDescriptor<TaskResult> taskDescriptor,
                                TaskResult result)
                        {
                            String jobName;
                            if(job.isDefaultJob())
                            {
                                jobName = ShippingResourceHelper.
                                    getString("dr.objectnamePlural");
                            }
                            else
                            {
                                jobName = job.getName();
                            }  
                            
                            NumberedMessages numMsgs = BeanManager.getNumberedMessages();
                            return numMsgs.getLocalizedString(
                                    ApplicationMessages.M7100,
                                    result.getSuccessCount() + result.getFailCount(), 
                                    result.getSuccessCount(), jobName, result.getFailCount());
                         }
                    }, taskConfig);

            runner.run(desc);
        }
        // Runs whether or not the editor was cancelled, resetting the list and refreshing its
        // statistics.
        reset();
        refreshStats(false);
    }
    
    public MessageIdentifier getDeleteExceptionMessageId()
    {
        return ApplicationMessages.M8001;
    }

    public ProductCategory getProductCategory()
    {
        return ShippingConst.CATEGORY;
    }
    
    /**
     * Reprints selected rows that are already PRINTED and whose paying customer is not an SMB
     * customer. The customer service is asked only for PRINTED rows, because the status test
     * short-circuits first.
     */
    public void reprintDR(ActionEvent e)
    {
        List<ShippingDRModel> drs = this.getSelectedModels();
        List<ShippingDRModel> reprintableDRs = new ArrayList<ShippingDRModel>();
        List<ShippingDRModel> reprintFailedDRs = new ArrayList<ShippingDRModel>();
        // Default order, replaced by the dialog's choice before sorting.
        BulkOperationPrintOrder order = BulkOperationPrintOrder.ORIGINAL_ORDER;
        
        if (drs.isEmpty())
        {
            messageDialog.showLocalizedInfo(e, ApplicationMessages.SELECT_DR_FIRST);
            return;
        } 
        
        // filter out printed DR except SMB DR
        for (ShippingDRModel dr : drs)
        {
            DeliveryRequestStatus status = (DeliveryRequestStatus) dr.getValue("status");
            CustomerId payer = (CustomerId) dr.getValue("settlementDetails.paidByCustomer");
            if (DeliveryRequestStatus.PRINTED.equals(status) && !BeanManager.getCustomerService().isSMBCustomer(payer))
                reprintableDRs.add(dr);
        }
        int reprintCount = reprintableDRs.size(); 
        if (reprintCount == 0)
        {
            messageDialog.showLocalizedInfo(
                    e,
                    ValidationMessageFactory.getMessage(
                            ApplicationMessages.M7089, null).formattedText());
            return;
        }

        // A count of zero already returned above, so this branch runs for every remaining case;
        // even a single reprint goes through the confirmation and order dialog.
        if (reprintCount >= 1)
        {
            // confirm whether user want to reprint many delivery requests
            String confirmMessage = ValidationMessageFactory.getMessage(ApplicationMessages.M7092, null,
                    String.valueOf(reprintCount)).formattedText();
    
            FooshiPrintOrderDialog dialog = new FooshiPrintOrderDialog();
    
            Object result = dialog.showLocalizedPrintDialog(
                    e,
                    MessageDialog.DialogType.Question,
                    new String[] {
                    		ShippingResourceHelper.getString("dialog.options.Reprint"),
                    		ShippingResourceHelper.getString("dialog.options.Cancel") },
                    ShippingResourceHelper.getString("dialog.titles.printDR"),
                    		confirmMessage, PrintOrderUtil.getOrderByComboboxModel(),
                    		null);
            if (result == null)
            {
                return;
            }
    
            order = ((PrintOrderWrapper) result).getPrintOrder();
            
            // sort printable DR by the sequence
            DRPrintOrderComparator comparator = new DRPrintOrderComparator(order);
            Collections.sort(reprintableDRs, comparator);
        }

        for (ShippingDRModel dr : reprintableDRs)
        {

            try
            {
                // The service reprints by id. The local label count goes up by one only after the
                // call returns without throwing, e.g. 2 becomes 3.
                getDrService().reprintDeliveryRequest((DeliveryRequestId)dr.getValue("id"));
                // only the label count shown on the UI is increased
                int count = ((Integer) dr.getValue("deliverySpec.labelCount")).intValue();
                count++;
                dr.setValue("deliverySpec.labelCount", Integer.valueOf(count));
            }
            catch (ClientCommonException cce)
            {
                // As in printDR, a single row reports its error and stops, while several rows
                // collect failures for one summary.
                if (reprintCount == 1)
                {
                    messageDialog.showError(e, cce);
                    return;
                }
                // user want to print many delivery requests, record it
                reprintFailedDRs.add(dr);
            }
        }
        if (reprintCount > 1 && !reprintFailedDRs.isEmpty())
        {
            // show message to user
            messageDialog.showLocalizedError(
                    e,
                    ValidationMessageFactory.getMessage(
                            ApplicationMessages.M7095, null,
                            String.valueOf(reprintFailedDRs.size()),
                            String.valueOf(reprintCount)).formattedText());
        }
    }
    
    @Override
    public boolean openDR(DeliveryRequestId drID, ActionEvent e)
    {
        // If the parent cannot open the request, false is returned and the active edit adapter is
        // left untouched.
        if (!super.openDR(drID, e))
            return false;
        ShippingDREditAdapter model = (ShippingDREditAdapter) getJobModel().getActiveEditAdapter();
        //Ensure that retained values are set when navigating to DR screens 
        model.copyRetainedValues();
        return true;
    }
    
    @Override
    public void handleDesktopNotification(DesktopNotification notification)
    {
        super.handleDesktopNotification(notification);
        List<javax.swing.Action> actions = new ArrayList<javax.swing.Action>();
        // The offline flag is true only when the notification's message identifier is
        // ENABLED_DURING_OFFLINE; any other identifier turns it off.
        boolean enabled = (ClientNotificationType.ENABLED_DURING_OFFLINE.equals(notification
                .getMessageIdentifier()));
        switch (notification.getCategory())
        {
        // Only DR_LOCAL_OFFLINE notifications affect this list, and only its bulk-edit action.
        // Other categories leave the list empty, so the loop below does nothing.
        case DR_LOCAL_OFFLINE:
            actions.add(getAction(ACTION_BULK_EDIT_SELECTED));
            break;
        default:
            break;
        }      
        for (javax.swing.Action action : actions)
        {
            // Null actions are skipped; any other action is cast to WrappedAction to set its
            // offline flag.
            if (action != null)
            {
                ((WrappedAction) action).setEnabledDuringOffline(enabled);
            }
        }
    }
}
