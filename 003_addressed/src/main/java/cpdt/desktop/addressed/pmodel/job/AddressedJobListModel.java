/*
 * Job list model for addressed mailing. It creates, deletes and renames jobs through editors and
 * services taken from BeanManager. After each successful change it updates, in a fixed order, this
 * list, the addressed work area customizer, the navigation tree, and the model assigned to the
 * work area. It also creates a delivery request from mailing plans chosen in an editor, and it
 * builds the list of entries for the "new" menu. Jobs are wrapped as AddressedJobEditAdapter, and
 * the delete action casts the active job back to that type.
 */
package cpdt.desktop.addressed.pmodel.job;

import com.jgoodies.uif.application.Action;
import com.jgoodies.uif.application.ResourceMap;

import cpdt.client.addressed.mailingplan.service.MailingPlanService;
import cpdt.client.dr.service.DeliveryRequestService;
import cpdt.client.exception.ClientCommonException;
import cpdt.desktop.addressed.AddressedResourceHelper;
import cpdt.desktop.addressed.categorycustomizer.AddressedNavigationTreeCustomizer;
import cpdt.desktop.addressed.categorycustomizer.AddressedWorkAreaCustomizer;
import cpdt.desktop.addressed.pmodel.AddressedMainModel;
import cpdt.desktop.addressed.pmodel.dr.DREditAdapter;
import cpdt.desktop.addressed.pmodel.mps.MailingPlanSummaryUtil;
import cpdt.desktop.addressed.view.importwizard.DRFromMailingPlanEditor;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.mailing.MailingResourceHelper;
import cpdt.desktop.mailing.pmodel.job.MailingJobEditAdapter;
import cpdt.desktop.mailing.pmodel.job.MailingJobListModel;
import cpdt.desktop.mailing.pmodel.mailing.MailingDRModel;
import cpdt.desktop.mailing.pmodel.mailing.MailingEditAdapter;
import cpdt.desktop.notification.MessageDialog;
import cpdt.desktop.pmodel.job.JobEditAdapter;
import cpdt.desktop.pmodel.job.JobModel;
import cpdt.desktop.util.AuthorizationAction;
import cpdt.desktop.util.Editor;
import cpdt.desktop.util.EnabledAction;
import cpdt.domain.common.CustomerId;
import cpdt.domain.common.ProductCategory;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.job.Job;
import cpdt.domain.mailing.plan.MailingPlanId;
import cpdt.domain.mailing.plan.MailingPlanValidationResult;
import cpdt.rule.util.ApplicationMessages;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

public class AddressedJobListModel extends MailingJobListModel {

    public static final String ACTION_NEW_DR_FROM_MP = "newDrFromMp";

    /**
     * Taken from BeanManager once, when the model is built. The delete action uses this one
     * instance, and getMessageDialog hands it out.
     */
    private final MessageDialog messageDialog = BeanManager.getMessageDialog();

    public AddressedJobListModel(AddressedMainModel mainModel) {
        super(mainModel);
    }

    /**
     * The constructor only accepts an AddressedMainModel, so this cast depends on getMainModel
     * returning the model that was passed to super.
     */
    protected AddressedMainModel getMailingMainModel() {
        return (AddressedMainModel) getMainModel();
    }

    /**
     * Wraps jobs in the addressed adapter, so each wrapped job gets a DR list model built for the
     * addressed main model.
     */
    protected AddressedJobEditAdapter wrapJob(Job job) {
        return new AddressedJobEditAdapter(getMainModel(), job);
    }

    protected ResourceMap getResources() {
        return AddressedResourceHelper.getResourceMap();
    }

    public MessageDialog getMessageDialog() {
        return messageDialog;
    }

    public MailingDRModel createNewDrModel(ProductCategory productCategory) {
        DeliveryRequestService drService = BeanManager.getDeliveryRequestService();
        // The service supplies a fresh delivery request for the category, and the inherited
        // overload wraps it in a MailingDRModel.
        DeliveryRequest mailing = drService.newDeliveryRequest(productCategory);
        return createNewDrModel(mailing);
    }

    @EnabledAction
    @Action(name = "createJob")
    @AuthorizationAction(authorizations = {"Job.Create"})
    public void createJobAction(ActionEvent evt) {
        Editor<MailingJobEditAdapter> editor =
                (Editor<MailingJobEditAdapter>) BeanManager.getBean(
                        BeanManager.BeanNames.createAddressedJob);
        // The job is created by the job service and wrapped before the editor opens. The editor
        // edits this adapter in place, so the same object is added to the list on confirm.
        AddressedJobEditAdapter jobModel = new AddressedJobEditAdapter(getMailingMainModel(), BeanManager.getJobService().newJob());
        editor.setModel(jobModel);
        editor.open();
        // Nothing is added on cancel. On confirm, the new job's DR list is made its active model
        // before that list is assigned to the work area.
        if (!editor.hasBeenCancelled()) {
            addJob(jobModel);

            AddressedWorkAreaCustomizer workAreaCustomizer =
                    (AddressedWorkAreaCustomizer) BeanManager.getBean(BeanManager.BeanNames.addrMailWorkAreaCustomizer);
            workAreaCustomizer.addJob(jobModel);

            AddressedNavigationTreeCustomizer tree = (AddressedNavigationTreeCustomizer) BeanManager.getBean(BeanManager.BeanNames.addrMailNavigationTreeCustomizer);
            tree.refreshNodes();
            jobModel.setDRListAsActiveModel();

            BeanManager.getWorkAreaModel().setAssignedModel(jobModel.getDRListModel());
        }
    }

    @Action(name = "deleteJob")
    @AuthorizationAction(authorizations = {"Job.Delete"})
    public void deleteJobAction(ActionEvent evt) {
        // The cast holds only while the active job is one of the adapters made by wrapJob or
        // createJobAction.
        AddressedJobEditAdapter jobModel = (AddressedJobEditAdapter) getActiveJob();
        int result = messageDialog.showLocalizedOptionDialog(evt,
                MessageDialog.DialogType.Question,
                new String[] {
                    MailingResourceHelper.getString("job.mailing.delete.jobAction"),
                    MailingResourceHelper.getString("dialog.options.Cancel")},
                MailingResourceHelper.getString("job.mailing.delete.title"),
                MailingResourceHelper.getString("job.mailing.delete.label",
                new Object[] {jobModel.getBean().getBean().getName()})
        );
        // Any result other than OK_OPTION, which is the first option, "delete", leaves the job
        // untouched.
        if (result != JOptionPane.OK_OPTION) {
            return;
        }
        try {
            // The server delete runs first, so the local list, work area and tree change only when
            // it succeeds.
            BeanManager.getJobService().delete(jobModel.getBean().getBean().getId());
        } catch (ClientCommonException ex) {
            // When the server refuses because the job still holds delivery requests, a new error
            // is shown with this category group's description as its argument. Any other client
            // error is shown as received. In both cases the method returns with nothing changed
            // locally.
            if (ApplicationMessages.JOB_HAS_DR.getMessageId().equals(ex.getMessageId())) {
                messageDialog.showError(evt, new ClientCommonException(ApplicationMessages.JOB_HAS_DR,
                        new Object[] {getResources().getString("categoryGroup.description")}));
            } else {
                messageDialog.showError(evt, ex);
            }
            return;
        }
        // The adapter is released and removed everywhere before the work area is switched to the
        // default job's active model, so the deleted job is no longer shown.
        jobModel.release();
        removeJob(jobModel);

        AddressedWorkAreaCustomizer workAreaCustomizer =
                (AddressedWorkAreaCustomizer) BeanManager.getBean(BeanManager.BeanNames.addrMailWorkAreaCustomizer);
        workAreaCustomizer.removeJob(jobModel);

        AddressedNavigationTreeCustomizer tree = (AddressedNavigationTreeCustomizer) BeanManager.getBean(BeanManager.BeanNames.addrMailNavigationTreeCustomizer);
        tree.refreshNodes();

        BeanManager.getWorkAreaModel().setAssignedModel(getDefaultJob().getActiveModel());
    }

    @Action(name = "renameJob")
    @AuthorizationAction(authorizations = {"Job.Update"})
    public void renameJobAction(ActionEvent evt) {
        MailingJobEditAdapter jobModel = getActiveJob();
        // The rename works on a clone of the job, so cancelling leaves the original unchanged. On
        // confirm, the clone's bean replaces the original's, and the list is resorted because the
        // name may have changed its position.
        Job job = BeanManager.getDomainObjectCloner().createClone(jobModel.getBean().getBean());
        MailingJobEditAdapter tmpJobModel = new AddressedJobEditAdapter(getMailingMainModel(), new JobModel(job));
        Editor<MailingJobEditAdapter> editor =
                (Editor<MailingJobEditAdapter>) BeanManager.getBean(
                        BeanManager.BeanNames.editAddressedJob);
        editor.setModel(tmpJobModel);
        editor.open();
        if (!editor.hasBeenCancelled()) {
            jobModel.setBean(tmpJobModel.getBean());
            resort();

            AddressedNavigationTreeCustomizer tree = (AddressedNavigationTreeCustomizer) BeanManager.getBean(BeanManager.BeanNames.addrMailNavigationTreeCustomizer);
            tree.refreshNodes();

            BeanManager.getWorkAreaModel().setAssignedModel(jobModel.getActiveModel());
        }
    }

    @Action(name = "printDR")
    @AuthorizationAction(authorizations = {"DeliveryRequest.Print"})
    public void printDR(ActionEvent e) {
        //Print DR of active job
        getActiveJob().transmit(e);
    }

    @Action(name = ACTION_NEW_DR_FROM_MP)
    @AuthorizationAction(authorizations = {"DeliveryRequest.Create"})
    public void newDrFromMailingPlan(ActionEvent evt) {

        // The active job is read from the main model's job list model, and its active edit adapter
        // is cast to DREditAdapter.
        JobEditAdapter jobAdapter = getMailingMainModel().getJobListModel().getActiveJob();

        //check to replace if required
        DREditAdapter activeAdapter = (DREditAdapter) jobAdapter.getActiveEditAdapter();
        // If the open delivery request has unsaved changes, the user must confirm the M7115
        // question before it is replaced. An empty adapter or a clean one skips the question.
        if (activeAdapter != null && activeAdapter.isDirty()) {
            int result = showReplaceWithTemplateDialog(evt, ApplicationMessages.M7115);
            if (result != JOptionPane.OK_OPTION) {
                return;
            }
        }

        DRFromMailingPlanEditor editor =
                (DRFromMailingPlanEditor) BeanManager.getBean(
                        BeanManager.BeanNames.drFromMailingPlanEditor);

        //Show screen with mailing plan listing
        MailingPlanSummaryUtil mpsUtil = new MailingPlanSummaryUtil(null);
        // A fresh MailingPlanSummaryUtil is given to the editor, and the plans the user selects in
        // it are read back after the editor closes.
        editor.setModel(mpsUtil);
        editor.open();
        if (!editor.hasBeenCancelled) {
            Job currentJob = jobAdapter.getJob().getBean();
            //Create DR from mailing plan
            List<MailingPlanId> mplanIds = mpsUtil.getSelectedMailingPlan();
            MailingPlanService mps = (MailingPlanService) BeanManager.getBean(BeanManager.BeanNames.mailingPlanService);
            // The server builds a single delivery request from all the selected plan ids and
            // attaches it to the active job's id.
            DeliveryRequest newDr = mps.createDrFromMailingPlan(mplanIds, currentJob.getId());

            // The edit model is chosen by the new request's category. The request is wrapped and
            // set as that model's bean, made the job's active model, assigned to the work area,
            // and finally added to the DR list and selected there.
            MailingEditAdapter adapter = (MailingEditAdapter) jobAdapter.getDREditModel(newDr.getCategory());
            MailingDRModel newModel = adapter.wrapDR(newDr);
            adapter.setBean(newModel);
            jobAdapter.setActiveModel(adapter);
            BeanManager.getWorkAreaModel().setAssignedModel(adapter);
            jobAdapter.getDRListModel().addAndSelect(newModel);
            //Validate the mailing plan and show the warning message
            MailingPlanValidationResult validationResult = mps.checkMailingPlansForWarnings(mplanIds);
            // Warnings for the plans are fetched and processed only after the new request is
            // already shown, so they do not block its creation.
            adapter.processMailingPlanValidationResult(validationResult);
        }
    }

    public List<?> getNewMenuItems() {
        List<Object> newActions = new ArrayList<Object>();
        // Categories are filtered against the contract id of the customer the user is currently
        // acting on behalf of.
        CustomerId contractId = BeanManager.getCustomers().getActiveOnBehalfOfCustomer().getCustomer().getId();
        for (ProductCategory prodCat : prodCatActionMap.keySet()) {
            if (isSupportedCategory(prodCat)) {
                if (isAvailableCategory(prodCat, contractId)) {
                    String actionName = prodCatActionMap.get(prodCat);

                    // A category that passes both checks but has no action name in
                    // prodCatActionMap adds nothing to the menu.
                    if (actionName != null) {
                        newActions.add(getAction(actionName));
                    }
                }
            }
        }
        // The two plain Object entries split the list into three groups: the category actions, the
        // template and mailing-plan actions, and createJob.
        newActions.add(new Object());
        newActions.add(getAction("newDrFromTempl"));
        newActions.add(getAction("newDrFromFolderTempl"));
        newActions.add(getAction(ACTION_NEW_DR_FROM_MP));
        newActions.add(new Object());
        newActions.add(getAction("createJob"));
        return newActions;
    }
}
