package cpdt.desktop.mailing.pmodel.mailing;

import com.jgoodies.uif.application.Action;
import com.jgoodies.uif.application.ResourceMap;
import com.jgoodies.validation.ValidationResult;

import cpdt.client.dr.service.StorageState;
import cpdt.client.exception.ClientCommonException;
import cpdt.client.mailing.pricing.service.PriceRecommendationClientService;
import cpdt.client.mailing.template.service.DrTemplateService;
import cpdt.client.state.ClientState;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.mailing.MailingResourceHelper;
import cpdt.desktop.mailing.pmodel.MailingMainModel;
import cpdt.desktop.mailing.pmodel.endofday.EODAdapter;
import cpdt.desktop.mailing.pmodel.job.MailingJobListModel;
import cpdt.desktop.mailing.util.DRUtil;
import cpdt.desktop.mailing.view.endofday.EODTransmitMailingDialog;
import cpdt.desktop.mailing.view.workarea.dr.SaveDrAsTemplateDialog;
import cpdt.desktop.notification.MessageDialog;
import cpdt.desktop.pmodel.ActiveModel;
import cpdt.desktop.pmodel.WorkAreaAssignable;
import cpdt.desktop.pmodel.dr.DREditAdapter;
import cpdt.desktop.pmodel.dr.DRListModel;
import cpdt.desktop.pmodel.job.JobEditAdapter;
import cpdt.desktop.pmodel.job.JobListModel;
import cpdt.desktop.pmodel.job.JobModel;
import cpdt.desktop.pmodel.wrapper.WrappedBeanModel;
import cpdt.desktop.preference.general.GeneralPreferenceHelper;
import cpdt.desktop.util.CustomerUtil;
import cpdt.desktop.util.EnabledAction;
import cpdt.desktop.util.OfflineAction;
import cpdt.desktop.util.ResettableValidationResultModel;
import cpdt.desktop.validation.CPDTValidationMessage;
import cpdt.desktop.validation.ValidationMessageFactory;
import cpdt.domain.common.DeliveryRequestId;
import cpdt.domain.common.JobId;
import cpdt.domain.common.Message;
import cpdt.domain.customer.Customer;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.dr.DeliveryRequestStatus;
import cpdt.domain.job.Job;
import cpdt.domain.mailing.DrTemplate;
import cpdt.domain.mailing.DrTemplateId;
import cpdt.domain.mailing.MailingConst;
import cpdt.domain.mailing.plan.MailingPlanValidationResult;
import cpdt.domain.mailing.preference.MailingPreference;
import cpdt.domain.preference.BillingInfoPreference;
import cpdt.domain.preference.PreferenceSet;
import cpdt.domain.pricing.PriceRecommendation;
import cpdt.entityinitialization.dr.DeliveryRequestInitializer;
import cpdt.rule.util.ApplicationMessages;
import cpdt.util.MessageIdentifier;

import java.awt.event.ActionEvent;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.dao.DataRetrievalFailureException;

/**
 * The primary presentation model of the mailing that contains the mailing workflow
 * section of the application, it is the most directly controlled by the user and the model through which
 * other section of the application work.
 */
public abstract class MailingEditAdapter<B extends MailingDRModel> extends DREditAdapter<B> implements ActiveModel {

    private final Logger logger = LoggerFactory.getLogger(getClass());

    public static final String ACTION_CLOSE_DR = "closeDR";
    public static final String ACTION_DELETE_DR = "deleteDR";

    public static final String ACTION_TRANSMIT = "transmit";
    public static final String ACTION_FINALIZE_DR = "finalizeDr";
    public static final String ACTION_REG_LM_PRINT_LABEL = "printLabel";
    public static final String ACTION_START_MAILING_PREVIEW = "startMailingPreview";
    public static final String ACTION_CREATE_DR_TEMPLATE = "createDRTemplate";
    public static final String ACTION_LOAD_DR_TEMPLATE = "loadDRTemplate";

    private WorkAreaAssignable activeModel;
    private Set<WorkAreaAssignable> memberModels;
    //cache validation results and update them at message events
    private final ResettableValidationResultModel validationResultModel;

    /**
     * Reference to the job model to provide additional mailing-specific
     * functionality not part of the JobEditAdapter interface.
     */
    private JobEditAdapter<B> jobModel;

    public MailingEditAdapter(MailingMainModel mainModel, JobEditAdapter<B> jobModel) {
        super(mainModel, jobModel);
        this.jobModel = jobModel;
        validationResultModel = new ResettableValidationResultModel();
        activeModel = this;
        memberModels = new HashSet<WorkAreaAssignable>();
        memberModels.add(this);
    }

    @Override
    public MailingMainModel getMainModel() {
        return (MailingMainModel) super.getMainModel();
    }

    @Override
    public B wrapDR(DeliveryRequest dr) {
        // B is erased, so this cast is unchecked. It holds only where B is MailingDRModel itself.
        return (B) new MailingDRModel(DRUtil.populateDeliveryRequest(dr));
    }

    public WorkAreaAssignable getActiveModel() {
        return activeModel;
    }

    /**
     * The model within the member set that has been activated by the user.
     *
     * @param model the activated model
     */
    public void setActiveModel(WorkAreaAssignable model) {
        // In this class the member set only ever holds this adapter, so only this adapter can be
        // made active.
        if (!containsModel(model)) {
            throw new IllegalArgumentException("The supplied model does not belong to this object");
        }
        activeModel = model;
    }

    /**
     * Tests if a specific model is a member of this object.
     *
     * @param model the model to test for.
     * @return true if it is a member.
     */
    public boolean containsModel(WorkAreaAssignable model) {
        return memberModels.contains(model);
    }

    /**
     * This method exists primarily for the benefit of JTableListValidator.validateTable(
     * ValidationResults results, JTable table) method which only accept a ValidationResultModel rather than just
     * a ValidationResult.
     *
     * @return the validation results for the current dr as a ResultModel
     */
    public ResettableValidationResultModel getValidationResultModel() {
        return validationResultModel;
    }

    protected MessageIdentifier getUnsavedChangedMsgId() {
        return ApplicationMessages.DR_PANEL_UNSAVED_CHANGES;
    }

    protected abstract ResourceMap getResources();

    /**
     * Block DR creation if MailingPieceEditor is open. Display Confirmation
     *
     * @return true if the action may proceed.
     */
    protected abstract boolean checkMailingPieceEditor();

    /**
     * Hook method executed after the DR is loaded from a Template
     */
    public abstract void processDRLoadedFromTemplate();

    /**
     * Validate for MailingEditor and display confirmation. Invoke SaveDrAsTemplateDialog.
     * Check for duplicate template, replace it if confirmed, and create the new template.
     *
     * @param e ActionEvent
     */
    @EnabledAction
    @Action(name = ACTION_CREATE_DR_TEMPLATE)
    public void createDRTemplate(ActionEvent e) {

        if (!checkMailingPieceEditor()) {
            return;
        }

        boolean isValid = false;
        SaveDrAsTemplateDialog dialog =
                (SaveDrAsTemplateDialog) BeanManager.getBean(BeanManager.BeanNames.saveDrAsTemplDialog);
        LoadSaveTemplateEditAdapter model = new LoadSaveTemplateEditAdapter();
        DrTemplateService templateService = (DrTemplateService)
                BeanManager.getBean(BeanManager.BeanNames.drTemplateService);
        dialog.setModel(model);

        // user can cancel
        while (!isValid) {

            // The dialog reopens until the user cancels or a template is created. A declined
            // replace and a ClientCommonException both go round again.
            dialog.open();

            if (dialog.hasBeenCancelled()) {
                isValid = true;
                continue;
            }

            // See if the name already exists on the server
            String templateName = (String) (dialog.getModel().getValue("newTemplateName"));
            boolean isDefault = (Boolean) (dialog.getModel().getValue("createMakeDefault"));
            DrTemplateId templateId = null;

            try {

                DrTemplate existingTemplate = null;
                try {
                    // A DataRetrievalFailureException here means no template has that name; it
                    // leaves existingTemplate null so creation goes ahead.
                    existingTemplate = templateService.getTemplate(templateName);
                } catch (DataRetrievalFailureException noTemplate) {
                    // existingTemplate is null.
                }

                // If it does, ask the user to replace it and go back to the dialog
                if (existingTemplate != null) {
                    if (confirmReplaceTemplate(e)) {
                        // The existing template is deleted before the new one is created. If
                        // create then throws, the error is shown and the dialog reopens with
                        // nothing stored under that name.
                        templateService.delete(existingTemplate.getId());
                    } else {
                        continue;
                    }
                }

                // Create the new template
                templateId = templateService.create(templateName, getDrForCreateTemplate());

                if (isDefault) {
                    updateJobPreferences(templateId);
                }

                isValid = true;

            } catch (ClientCommonException cce) {
                logger.debug("Invalid ClientCommonException recieved", cce);
                BeanManager.getMessageDialog().
                        showError(e, cce);
            }
        }
    }

    /**
     * Gets the Delivery Request that used for Creating the DR Template Name.
     *
     * @return Delivery Request
     */
    protected abstract DeliveryRequest getDrForCreateTemplate();

    /**
     * Confirm replacement of Template
     *
     * @param e ActionEvent
     * @return confirmation boolean
     */
    private boolean confirmReplaceTemplate(ActionEvent e) {

        // Construct list of options 'Replace' and 'Cancel'
        int result = BeanManager.getMessageDialog().
                showLocalizedOptionDialog(e, MessageDialog.DialogType.Question,
                new String[]{
                        MailingResourceHelper.getString("dialog.options.Replace"),
                        MailingResourceHelper.getString("dialog.options.Cancel")},
                MailingResourceHelper.getString("saveDrAsTemplateDialog.replaceTitle"),
                MailingResourceHelper.getString("saveDrAsTemplateDialog.replaceMessage",
                        jobModel.getBean().getBean().getName()));

        // Index 0 is "Replace", matching the order of the options array; any other result,
        // including closing the dialog, counts as cancel.
        return result == 0;

    }

    /**
     * Process validationResult of Mailing Pieces Validation and display dialog confirmation if required.
     *
     * @param validationResult
     */
    public void processMailingPlanValidationResult(MailingPlanValidationResult validationResult) {
        // If the mailing plan is not valid and the selected DMC is not valid for the mailing date,
        // display a dialog to the user notifying:
        if (!validationResult.isValid() && !validationResult.isDMCValidForMailingDate()) {
            // This is shown only when the plan is invalid and the DMC is also invalid for the
            // mailing date.
            this.showNotification(ApplicationMessages.M7279);
        }
    }

    /**
     * Loads a DR From a template. Delegate the processing to the current MailingListModel .
     *
     * @param e ActionEvent
     */
    @EnabledAction
    @Action(name = ACTION_LOAD_DR_TEMPLATE)
    public void loadDRTemplate(ActionEvent e) {
        // If there are no DR in the view
        if (getBean() == null) {
            // With no DR in the view this is a no-op. Otherwise the main model's job list model
            // must be a MailingJobListModel.
            return;
        }
        ((MailingJobListModel) getMainModel().getJobListModel()).newDrFromTemplate(e);
    }

    /**
     * Retrieves the MailingPreferences from the Job, sets the drTemplateId and updates the Preferences
     * for the Server.
     *
     * @param templateId new DrTemplateId
     */
    public void updateJobPreferences(DrTemplateId templateId) {

        JobId jobId = jobModel.getBean().getBean().getId();
        PreferenceSet prefs = BeanManager.getJobService().getPreference(jobId);
        MailingPreference mailPrefs = prefs.getPreference(MailingConst.PREFERENCE_CATEGORY);

        // A job without mailing preferences is left untouched and nothing is sent to the server.
        if (mailPrefs != null) {
            mailPrefs.getDrTemplate().setDrTemplateId(templateId);
            BeanManager.getJobService().updatePreference(jobId, prefs);
        }

    }

    /**
     * Updates validation results, the finalized state, actions and CIF and MOBO values
     * after a new DR has been set.
     *
     * @param newBean The dr
     */
    @Override
    protected void afterSetBean(B newBean) {

        if ((newBean != null) && (newBean.getBean() != null)) {

            // Validation results and "finalized" are refreshed before the action states are
            // computed below, and super.afterSetBean runs last.
            updateValidationResults();

            DeliveryRequestStatus status = (DeliveryRequestStatus) newBean.getValue("status");
            boolean finalized = DeliveryRequestStatus.PROCESSED.equals(status);
            setValue("finalized", finalized);

            // Check if the global preference for "Validate MOBO" on creating mailing is checked.
            // If so no further message needs to be displayed
            if (DeliveryRequestStatus.NEW.equals(status) && BeanManager.getCustomers().isMSP()) {
                // The MOBO warning is shown only for a NEW DR of an MSP customer, and only until
                // the user ticks "don't show again". That choice is saved for the MOBO customer
                // through the workgroup service.
                PreferenceSet preferences = BeanManager.getCustomerPreferences().getAllPreferences();
                if (!preferences.getGeneralPreference().getMessages().isHideValidateMoboOnCreateMailing()) {
                    Customer selectedMOBO = (BeanManager.getCustomers().
                            getActiveOnBehalfOfCustomer()).getBean();
                    String moboName = CustomerUtil.getCustomerLabel(selectedMOBO);
                    // Add warning to verify Mailing Partner is MOBO
                    boolean dontShow = BeanManager.getMessageDialog().
                            showWarningWithDontShowAgain(null, ApplicationMessages.M7287, (new Object[]{moboName}));
                    if (dontShow) {
                        preferences.getGeneralPreference().getMessages().setHideValidateMoboOnCreateMailing(true);
                        ClientState clientState = BeanManager.getClientState();
                        BeanManager.getWorkgroupService().updatePreference(clientState.getMoboCustomer(), preferences);
                    }
                }
            }
        }

        // These run even when newBean is null; each returns early when there is no bean.
        updateActionEnablement();
        updateCIFVisibility();
        updateCIF();
        updateMoboValue();
        super.afterSetBean(newBean);
    }

    public void deleteDRAction(ActionEvent evt) {
        deleteDR(evt);
    }

    /**
     * Updates the allowCif property to the bean if the GeneralPreferences do not match
     * the DR.
     */
    private void updateCIF() {
        if (getBean() != null) {
            BillingInfoPreference billingInfo = GeneralPreferenceHelper.getPreferences().getBillingInfo();
            boolean allow = billingInfo.isAllowCIF() && isDRWritable();
            // allowCif must hold a non-null Boolean while a bean is set, since it is unboxed here.
            // A read-only DR keeps its stored value.
            boolean oldAllow = (Boolean) getValue("allowCif");
            if (allow != oldAllow && isDRWritable()) {
                setValue("allowCif", allow);
            }
        }
    }


    /**
     * Update the visibility of the CIF option based on the preferences
     */
    protected void updateCIFVisibility() {
        boolean visible = false;
        if (getBean() != null) {
            BillingInfoPreference billingInfo = GeneralPreferenceHelper.getPreferences().getBillingInfo();
            if (billingInfo != null && billingInfo.isAllowCIF()
            ) {
                visible = true;
            }
            // When there is no bean, the visibility is left unchanged rather than hidden.
            setCIFVisibility(visible);
        }
    }

    /**
     * Sets the visibility of the CIF option.
     *
     * @param isVisible the visible property of the component
     */
    protected void setCIFVisibility(boolean isVisible) {
        setValue("cifVisible", isVisible);
    }

    /**
     * Update the Value to the MOBO customer.
     */
    private void updateMoboValue() {
        if (getBean() != null) {
            Customer moboCustomer = (BeanManager.getCustomers().
                    getActiveOnBehalfOfCustomer()).getBean();
            // The MOBO label is always shown, but the MOBO id is written only into a writable DR.
            setValue("moboValue", CustomerUtil.getCustomerLabel(moboCustomer));
            if (isDRWritable()) {
                setValue("settlementDetails.mailedOnBehalfOfCustomer", moboCustomer.getId());
            }
        }
    }

    /**
     * Enable the job actions.
     * {@inheritDoc}
     */
    public void onWorkAreaAssign() {
        boolean isHistory = getJobModel().isHistoryJob();
        // A history job gets none of the job-list actions; closing the DR is still enabled.
        if (!isHistory) {
            getMainModel().getJobListModel().enableAction("newAADr");
            getMainModel().getJobListModel().enableAction("newIilpDr");
            getMainModel().getJobListModel().enableAction("newLmDr");
            getMainModel().getJobListModel().enableAction("newPubsDr");
            getMainModel().getJobListModel().enableAction("newUADr");
            getMainModel().getJobListModel().enableAction("newDrFromTempl");
            getMainModel().getJobListModel().enableAction("newDrFromFolderTempl");
            getMainModel().getJobListModel().enableAction("newDR");
            getMainModel().getJobListModel().enableAction("refreshDRCounts");
            getMainModel().getJobListModel().enableAction("jobPreferences");

            // The default job can never be renamed or deleted.
            if (!getJobModel().getBean().getBean().isDefaultJob()) {
                getMainModel().getJobListModel().enableAction("renameJob");
                getMainModel().getJobListModel().enableAction("deleteJob");
            }

            getMainModel().getJobListModel().enableAction("deleteDR");
            getMainModel().getJobListModel().enableAction("saveDR");
            getMainModel().getJobListModel().enableAction("printDR");
        }
        enableAction(ACTION_CLOSE_DR);
        // Runs after the enabling above, so saveDR is then narrowed to the current DR's
        // writability.
        updateActionEnablement();
        getJobModel().onWorkAreaAssign();
    }

    /**
     * Disable the job actions.
     * {@inheritDoc}
     */
    public void onWorkAreaUnassign() {
        getMainModel().getJobListModel().disableAction("newAADr");
        getMainModel().getJobListModel().disableAction("newIilpDr");
        getMainModel().getJobListModel().disableAction("newLmDr");
        getMainModel().getJobListModel().disableAction("newPubsDr");
        getMainModel().getJobListModel().disableAction("newUADr");
        getMainModel().getJobListModel().disableAction("newDrFromFolderTempl");
        getMainModel().getJobListModel().disableAction("newDrFromTempl");
        getMainModel().getJobListModel().disableAction("newDR");
        getMainModel().getJobListModel().disableAction("refreshDRCounts");
        getMainModel().getJobListModel().disableAction("jobPreferences");
        getMainModel().getJobListModel().disableAction("renameJob");
        getMainModel().getJobListModel().disableAction("deleteJob");
        getMainModel().getJobListModel().disableAction("deleteDR");
        getMainModel().getJobListModel().disableAction("saveDR");
        // saveAsDraft is not enabled on assign; updateActionEnablement sets it from the DR status.
        getMainModel().getJobListModel().disableAction("saveAsDraft");
        getMainModel().getJobListModel().disableAction("printDR");
        disableAction(ACTION_CLOSE_DR);
    }

    /**
     * Updates the enabled property of action based on the status and other properties of the DR.
     */
    protected void updateActionEnablement() {

        if (getBean() == null) {
            return;
        }

        JobListModel jobListModel = getMainModel().getJobListModel();
        DeliveryRequestStatus status = getBean().getBean().getStatus();
        boolean isDraft = DeliveryRequestStatus.DRAFT.equals(status);
        boolean isNew = DeliveryRequestStatus.NEW.equals(status);
        boolean unreconcilable = DeliveryRequestStatus.UNRECONCILABLE.equals(status);
        boolean isInTransit = StorageState.IN_TRANSIT.equals(getBean().getStorageState());
        boolean hasPreviousDR = false;
        boolean hasNextDR = false;

        // A NEW DR is not looked up in the list; next and previous stay disabled for it.
        if (!isNew) {
            final DRListModel drList = jobListModel.getActiveJob().getDRListModel();

            int selectedDRIndex = drList.indexOf((WrappedBeanModel) getBean());
            // For example, at index 0 of 3 only next is enabled, and at index 2 of 3 only previous
            // is.
            hasPreviousDR = (selectedDRIndex > 0);
            hasNextDR = (selectedDRIndex < (drList.size() - 1));
        }

        getAction(ACTION_DELETE_DR).setEnabled(!isNew && isDRWritable());
        getAction(ACTION_TRANSMIT).setEnabled(!isHistory() && !unreconcilable && !isInTransit);
        getAction(ACTION_FINALIZE_DR).setEnabled(!isHistory() && !unreconcilable && !isInTransit);
        getAction(ACTION_START_MAILING_PREVIEW).setEnabled(!isHistory() && !unreconcilable && !isInTransit);
        getAction(ACTION_CREATE_DR_TEMPLATE).setEnabled(!unreconcilable && !isInTransit);
        // Loading a template or saving as draft is offered only for NEW or DRAFT DRs that are not
        // in transit.
        getAction(ACTION_LOAD_DR_TEMPLATE).setEnabled((isNew || isDraft) && !isInTransit);
        jobListModel.getAction("saveAsDraft").setEnabled((isNew || isDraft) && !isInTransit);
        jobListModel.getAction("saveDR").setEnabled(isDRWritable());
        jobListModel.getAction("nextDR").setEnabled(!isNew && hasNextDR);
        jobListModel.getAction("previousDR").setEnabled(!isNew && hasPreviousDR);

    }

    /**
     * This method should be called whenever receiving the VALIDATION_MESSAGE message.
     * and should cause the DR bean to refresh its local set of messages.
     */
    protected void updateValidationResults() {
        getValidationResultModel().setResult(getValidationResult());
    }

    /**
     * Gets a ValidationResult built from the DR messages that have a property association.
     *
     * @return a ValidationResult
     */
    public ValidationResult getValidationResult() {

        ValidationResult results = new ValidationResult();
        List<Message> messages = (List<Message>) getValue("messages");

        for (Message msg : messages) {
            String propAssoc = msg.getPropertyAssociation();
            // Messages without a property association cannot be tied to a field, so they are left
            // out. The "messages" value must be a non-null list.
            if (propAssoc != null) {
                CPDTValidationMessage valMsg = ValidationMessageFactory.getMessage(msg, propAssoc);
                results.add(valMsg);
            }
        }

        return results;
    }

    @EnabledAction
    @OfflineAction
    @Action(name = ACTION_CLOSE_DR)
    public void close(ActionEvent evt) {
        closeDRAction(evt);
    }

    @OfflineAction
    @Action(name = ACTION_DELETE_DR)
    public void delete(ActionEvent evt) {
        deleteDRAction(evt);
    }

    public void closeDRAction(ActionEvent evt) {
        closeDR(evt);
    }

    /**
     * Transmit the DR. If the DR is not processed, it is first finalized, then the transmit dialog is shown.
     * If no induction sets remain after the dialog, close the DR.
     *
     * @param evt the event.
     */
    @Action(name = ACTION_TRANSMIT)
    public void transmit(ActionEvent evt) {
        transmitDrAction(evt);
    }

    protected void transmitDrAction(ActionEvent evt) {
        if (!checkMailingPieceEditor()) {
            return;
        }

        DeliveryRequest dr = getBean().getBean();
        DeliveryRequestInitializer initializer = BeanManager.getDeliveryRequestInitializer(dr.getCategory());
        PreferenceSet prefs = BeanManager.getJobService().getPreference(dr.getJobId());
        // Output preferences are applied to the in-memory DR before the save below, so they are
        // part of what gets saved.
        initializer.applyOutputPreferences(dr, prefs);
        DeliveryRequestId drId = dr.getId();
        DeliveryRequestStatus status = dr.getStatus();

        // A dirty, NEW or DRAFT DR is saved first, and the save must leave it ACCEPTED. Otherwise
        // the transmit stops here, before any server state is changed.
        if (isDirty() || DeliveryRequestStatus.NEW.equals(status) || DeliveryRequestStatus.DRAFT.equals(status)) {
            if (!saveDR(evt)) {
                return;
            }
            status = getBean().getBean().getStatus();
            if (!DeliveryRequestStatus.ACCEPTED.equals(status)) {
                BeanManager.getMessageDialog().showMessage(evt, ApplicationMessages.WRONG_STATE_FOR_TRANSMIT);
                return;
            }
        }

        // A DR the server already reports as RECONCILED is swapped into the editor, and the
        // transmit stops.
        if (checkServerDrStatus(evt)) {
            return;
        }

        if (!DeliveryRequestStatus.PROCESSED.equals(status)) {

            //Regenerate the RM to include new plan data prior to processed the DR
            regenerateDsForRegMail();
            // RM regeneration runs before the unprinted-RM hook and the price check, and all of
            // them run only while the DR is not yet PROCESSED.
            if (!unprintedRMIsAreDeleted()) {
                return;
            }

            if (!doPriceRecommendationCheck(evt)) {
                return;
            }

            try {
                BeanManager.getDeliveryRequestService().setProcessed(drId, true);
            } catch (ClientCommonException cce) {
                String errorMsg = BeanManager.getNumberedMessages().getLocalizedString(cce, cce.getMessageParameters());
                BeanManager.getMessageDialog().showMessage(evt, ApplicationMessages.ERROR_FINALIZING_FOR_TRANSMIT, errorMsg);
                return;
            } finally {
                // This finally block runs even when setProcessed throws and the method returns, so
                // the editor always ends up holding a fresh server copy of the DR. That copy is
                // added to the DR list, selected and set as the bean, replacing any stale local
                // state.
                DeliveryRequest drFromServer = BeanManager.getDeliveryRequestService().getWhenReady(drId);
                MailingDRModel newModel = new MailingDRModel(drFromServer);
                jobModel.getDRListModel().addAndSelect((B) newModel);
                setBean((B) newModel);
            }
        }

        if (!doPreTransmitActions(evt)) {
            return;
        }

        Customer customer = (BeanManager.getCustomers().
                getActiveOnBehalfOfCustomer()).getBean();

        List<DeliveryRequestId> ids = new ArrayList<DeliveryRequestId>();
        ids.add(drId);
        EODAdapter adapter = new EODAdapter(customer, ids);
        EODTransmitMailingDialog dialog = new EODTransmitMailingDialog(adapter);
        dialog.open();

        // Induction sets still listed after the dialog closes mean the DR was not transmitted, so
        // it stays open and in the list.
        if (adapter.getInductionSetList().size() > 0) {
            return;
        }

        doPostTransmitActions(evt);

        // The bean is read again here because the steps above may have replaced it with a fresh
        // server copy.
        DeliveryRequest transmittedDr = getBean().getBean();
        removeDrFromList(transmittedDr);

        resetChanged();
        closeDR(evt);
    }

    /**
     * Returning false stops the transmit after finalization, before the transmit dialog opens.
     */
    protected boolean doPreTransmitActions(ActionEvent evt) {
        //Subclasses should override if pre transmission processing is required
        return true;
    }

    protected void doPostTransmitActions(ActionEvent evt) {
        //Subclasses should override if post transmission processing is required
    }

    private void removeDrFromList(DeliveryRequest transmittedDr) {
        DeliveryRequestId transmittedId = transmittedDr == null ? null : transmittedDr.getId();

        // A null DR or a DR without an id leaves the list unchanged.
        if (transmittedId != null) {
            jobModel.getDRListModel().removeID(transmittedDr.getId());
        }
    }

    @Action(name = ACTION_FINALIZE_DR)
    public void finalizeDr(ActionEvent evt) {
        finalizeDrAction(evt);
    }

    protected void finalizeDrAction(ActionEvent evt) {
        DeliveryRequestId currentId = getBean().getBean().getId();
        DeliveryRequestStatus status = getBean().getBean().getStatus();

        if (isDirty() || DeliveryRequestStatus.NEW.equals(status) || DeliveryRequestStatus.DRAFT.equals(status)) {
            if (!saveDR(evt)) {
                return;
            }
            status = getBean().getBean().getStatus();
            if (!DeliveryRequestStatus.ACCEPTED.equals(status)) {
                BeanManager.getMessageDialog().showMessage(evt, ApplicationMessages.WRONG_STATE_FOR_FINALIZATION);
                return;
            }
        }

        if (checkServerDrStatus(evt)) {
            return;
        }

        // "finalized" is set in afterSetBean from a PROCESSED status; a null value counts as not
        // finalized.
        Boolean finalized = (Boolean) getValue("finalized");
        boolean isFinalized = finalized != null ? finalized : false;

        if (!isFinalized) {

            if (!doPriceRecommendationCheck(evt)) {
                return;
            }

            //Regenerate the RM to include new plan data prior to processed the DR
            regenerateDsForRegMail();
            if (!unprintedRMIsAreDeleted()) {
                return;
            }
        }

        try {
            // The flag is inverted, so this action toggles the DR's state: a DR that is not
            // finalized becomes processed, and one that is already finalized is set back to
            // unprocessed. The price and RM checks above run only in the first case.
            BeanManager.getDeliveryRequestService().setProcessed(currentId, !isFinalized);
        } catch (ClientCommonException cce) {
            BeanManager.getMessageDialog().showPMessage(evt, cce);
            return;
        } finally {
            // The DR is reloaded whether or not setProcessed threw, so the "finalized" property
            // and the action states reflect the server's result.
            reloadDR();
        }
    }

    private boolean checkServerDrStatus(ActionEvent evt) {
        final DeliveryRequest drFromServer = BeanManager.getDeliveryRequestService()
                .getWhenReady(getBean().getBean().getId());
        // Returns true, meaning the caller must stop, only when the server copy is RECONCILED. In
        // that case the editor is switched to the server copy before the error is shown.
        if (drFromServer.getStatus().equals(DeliveryRequestStatus.RECONCILED)) {
            B newModel = wrapDR(drFromServer);
            jobModel.getDRListModel().addAndSelect(newModel);
            setBean(newModel);
            BeanManager.getMessageDialog().showLocalizedError(evt, ApplicationMessages.M7112);
            return true;
        }
        return false;
    }

    /**
     * Gets the price recommendation from the client service, shows its messages and offers
     * the alternative if one is recommended. If the alternative is accepted the DR is reloaded.
     *
     * @param evt the event
     * @return false if the recommendation returned messages
     */
    protected boolean doPriceRecommendationCheck(ActionEvent evt) {
        DeliveryRequestStatus status = getBean().getBean().getStatus();
        // Precondition: the DR must already be saved on the server, because the recommendation is
        // read by id. That is why both callers save first and only call this method after their
        // own save block.
        if (isDirty() || DeliveryRequestStatus.NEW.equals(status) || DeliveryRequestStatus.DRAFT.equals(status)) {
            throw new IllegalStateException("The DR needs to be saved on the server before calling this method");
        }
        DeliveryRequestId drid = getBean().getBean().getId();

        PriceRecommendation recommendation = getPriceRecommendationService().getRecommendation(drid);
        // Any message blocks the action: the messages are shown and the caller stops. The
        // alternative is offered only when there are no messages.
        if (!recommendation.getMessages().isEmpty()) {
            showValidationMessages(recommendation.getMessages(), evt);
            return false;
        }
        if (recommendation.isAlternativeRecommended()) {
            // The saving is the original cost minus the alternative cost, shown with two decimals;
            // for example 12.50 - 10.25 gives 2.25, and 5 - 3.5 gives 1.50. A difference with more
            // than two decimals is rounded half up.
            BigDecimal saving = recommendation.getOriginalCost().subtract(recommendation.getAlternativeCost()).setScale(2, RoundingMode.HALF_UP);
            boolean selectSaving = showConfirmation(ApplicationMessages.M1754, saving);
            if (selectSaving) {
                getPriceRecommendationService().applyRecommendation(drid);
                // The bean does not update itself after the DR update and needs to be replaced
                final DeliveryRequest drFromServer = BeanManager.getDeliveryRequestService().getWhenReady(drid);
                // applyRecommendation changes the DR on the server only, so the bean is rebuilt
                // from a fresh server copy. The caller's local status value is not refreshed by
                // this.
                MailingDRModel newModel = new MailingDRModel(drFromServer);
                setBean((B) newModel);
            }
        }

        return true;
    }

    protected PriceRecommendationClientService getPriceRecommendationService() {
        return (PriceRecommendationClientService) BeanManager.
                getBean(BeanManager.BeanNames.priceRecommendationClientService);
    }

    /**
     * Displays ApplicationMessage confirmation dialog and return confirmation result.
     *
     * @param message The ApplicationMessage associated with the confirmation message.
     * @param params  Parameters to the message
     * @return Returns true if the user selected the Ok option.
     */
    public boolean showConfirmation(ApplicationMessages message, Object... params) {

        int result = BeanManager.getMessageDialog().
                showLocalizedOptionDialog(null, MessageDialog.DialogType.Warning,
                        new String[]
                        {
                                getResources().getString("dialog.options.Ok"),
                                getResources().getString("dialog.options.Cancel")

                        },
                        getResources().getString("dialog.titles.Warning"),
                        message,
                        params);

        // Only the first option, Ok, returns true; Cancel or closing the dialog returns false.
        return result == 0;
    }

    /**
     * Display the unsaved changes dialog and return the
     * selected option.
     *
     * @param evt       the event
     * @param messageId the message id
     * @return an int value in the range[0, 2]. 0 is save,1 is discard, and 2 is cancel.
     */
    public int showUnsavedChangesDialog(ActionEvent evt, MessageIdentifier messageId) {
        String[] dialogOptions = new String[]{getResources().getString("dialog.options.SaveChanges"),
                getResources().getString("dialog.options.DiscardChanges"),
                getResources().getString("dialog.options.CancelAction")};

        // The returned index follows the order of dialogOptions: 0 means save, 1 discard and 2
        // cancel.
        return BeanManager.getMessageDialog().
                showLocalizedOptionDialog(evt, MessageDialog.DialogType.Question, dialogOptions,
                        getResources().getString("dialog.titles.Confirm"), messageId);
    }

    /**
     * Displays ApplicationMessage warning dialog and return confirmation result.
     *
     * @param message The ApplicationMessage associated with the confirmation message.
     * @param params  Parameters to the message
     * @return Returns true if the user selected the Ok option.
     */
    public boolean showNotification(ApplicationMessages message, Object... params) {

        int result = BeanManager.getMessageDialog().
                showLocalizedOptionDialog(null, MessageDialog.DialogType.Warning,
                        new String[]
                        {
                                getResources().getString("dialog.options.Ok"),
                        },
                        getResources().getString("dialog.titles.Warning"),
                        message,
                        params);

        // With a single Ok option, this is true only when Ok was pressed.
        return result == 0;
    }

    /**
     * Gets whether the current job is a history job.
     *
     * @return true if history
     */
    public boolean isHistory() {
        return jobModel.isHistoryJob();
    }

    public void reloadDR() {
        // Without a bean there is nothing to reload.
        if (getBean() == null) {
            return;
        }

        final DeliveryRequest drFromServer = BeanManager.getDeliveryRequestService()
                .getWhenReady(getBean().getBean().getId());
        B newModel = wrapDR(drFromServer);
        // The fresh model is put in the DR list and selected before it becomes the bean.
        jobModel.getDRListModel().addAndSelect(newModel);
        setBean(newModel);
    }

    /**
     * Hook called before saving. Does nothing by default.
     */
    protected void preSave() {
    }

    /**
     * Gets the message shown in the unsaved changes dialog.
     * @return the unsaved changes message
     */
    protected MessageIdentifier getUnsavedChangesDialogMessage() {
        return ApplicationMessages.DR_PANEL_UNSAVED_CHANGES;
    }

    /**
     * Hook for deleting mailing pieces of this Delivery Request for which RM was generated but never printed.
     *
     * @return true if processing may continue; always true by default
     */
    public boolean unprintedRMIsAreDeleted() {
        // Returning false stops both transmit and finalize.
        return true;
    }

    /**
     * Hook to regenerate the RM so it reflects the latest changes to the
     * mailing plan. Does nothing by default.
     */
    public void regenerateDsForRegMail() {
    }
}
