package cpdt.desktop.pmodel.dr;

import com.jgoodies.binding.adapter.Bindings;
import com.jgoodies.binding.list.SelectionInList;
import com.jgoodies.uif.application.ResourceMap;

import cpdt.client.dr.service.StorageState;
import cpdt.client.exception.ClientCommonException;
import cpdt.client.exception.ClientCommonExceptionId;
import cpdt.client.notification.NotificationCategory;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.notification.DesktopNotification;
import cpdt.desktop.notification.MessageDialog;
import cpdt.desktop.pmodel.CategoryGroupMainModel;
import cpdt.desktop.pmodel.Saveable;
import cpdt.desktop.pmodel.WorkAreaAssignable;
import cpdt.desktop.pmodel.WorkAreaModel;
import cpdt.desktop.pmodel.converters.PaymentConverter;
import cpdt.desktop.pmodel.job.JobEditAdapter;
import cpdt.desktop.pmodel.wrapper.WrappedBeanAdapter;
import cpdt.desktop.pmodel.wrapper.WrappedBeanModel;
import cpdt.desktop.preference.general.GeneralPreferenceHelper;
import cpdt.desktop.util.ActionProvider;
import cpdt.desktop.util.ActionRegistry;
import cpdt.desktop.util.ContractUtil;
import cpdt.desktop.util.PayerUtil;
import cpdt.domain.common.ContractId;
import cpdt.domain.common.CustomerId;
import cpdt.domain.common.DeliveryRequestId;
import cpdt.domain.common.Message;
import cpdt.domain.common.PaymentMethodId;
import cpdt.domain.common.ProductCategory;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.dr.DeliveryRequestStatus;
import cpdt.domain.dr.DeliverySpecification;
import cpdt.domain.dr.ItemSpecification;
import cpdt.rule.util.ApplicationMessages;
import cpdt.util.MessageIdentifier;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.Action;
import javax.swing.JOptionPane;

import org.springframework.dao.DataIntegrityViolationException;

/**
 * Edit model for one DeliveryRequest wrapped in a DRModel. After a save, discard, close or delete
 * it unbinds the DR and makes the job's DR list the active model again. Subclasses supply
 * resources, message ids, wrapping and pre-save tweaks.
 */
public abstract class DREditAdapter<B extends DRModel> extends WrappedBeanAdapter<B> implements DRSelection<B>,
				WorkAreaAssignable, Saveable, ActionProvider {
	
	/** The other half of the Job-DR Main model. */
	private final JobEditAdapter<B> jobModel;

	/** Jointly holds the two models - the DRListModel and the DRModel. */
	private final CategoryGroupMainModel mainModel;

	/** Resources used in actions. */
	private final ResourceMap resources;
	
	/** Actions registry. */
	private ActionRegistry actionRegistry;

	/** Selection model used in the billing pane. */
	private SelectionInList<ContractId> billingContractSelectionInList;

	/** Selection model used in the billing pane. */
	private SelectionInList<CustomerId> billingPaidBySelectionInList;

	/** Selection model used in the billing pane. */
	private SelectionInList<PaymentMethodId> billingPaymentSelectionInList;
	
	/** Keep track of the mandatory properties with missing values. */
	private MandatoryPropertyMonitor<B, DREditAdapter<B>> mandatoryPropertyMonitor;
	
	/**
	 * Constructs this model with the specified main model and job model.
	 * @param mainModel the Job-DR main model
	 * @param jobModel the Job model
	 */
	public DREditAdapter(CategoryGroupMainModel mainModel, JobEditAdapter<B> jobModel) {
		// Starts with no bean. A DR is bound later through setBean, which calls afterSetBean.
		super((B) null, true);
		
		this.mainModel = mainModel;
		this.jobModel = jobModel;
		
		// getResources is abstract and runs here inside the constructor, before any subclass field
		// is initialized, so implementations must not rely on subclass fields.
		resources = getResources();
		
		// Must be done before any setBean, because afterSetBean dereferences the monitor.
		initializeMandatoryPropertyMonitor();
	}
	
	@Override
	protected void afterSetBean(B newBean) {
		// Recomputes the missing mandatory properties whenever a different DR, or null, is bound.
		updateMandatoryProperties();
	}
	
	protected void initializeMandatoryPropertyMonitor() {
		mandatoryPropertyMonitor = new MandatoryPropertyMonitor<B, DREditAdapter<B>>(this);
		mandatoryPropertyMonitor.addPropertyChangeListener();
	}
	
	/** Called when the there are changes in the mandatory properties. */
	public void updateMandatoryProperties() {
		mandatoryPropertyMonitor.updateMandatoryProperties();
	}
	
	public CategoryGroupMainModel getMainModel() {
		return mainModel;
	}
	
	protected abstract ResourceMap getResources();

	public abstract MessageIdentifier getDeleteExceptionMessageId();

	/**
	 * Shows the messages only when the general preference for error messages is on.
	 */
	public void showValidationMessagesIfNeeded(List<Message> messages, ActionEvent e) {
		if (GeneralPreferenceHelper.isDisplayErrorMessages()) {
			showValidationMessages(messages, e);
		}
	}
	
	/**
	 * A null or empty list shows nothing. Messages sharing a message id are collapsed, keeping the
	 * first one, so ids A, B, A show as A, B.
	 */
	public void showValidationMessages(List<Message> messages, ActionEvent e) {
		if (messages == null || messages.isEmpty()) {
			return;
		}
		
		// retrieve the display message
		String title = getResources().getString("dialog.validation.title");
		String displayMsg = getResources().getString("dialog.validation.message");
		// get the list of validation messages
		List<Message> noDuplicateMsg = new ArrayList<Message>();
		Set<String> msgIds = new HashSet<String>();
		for (Message msg : messages) {
			if (msgIds.add(msg.getMessageId())) {
				noDuplicateMsg.add(msg);
			}
		}
		displayMsg = BeanManager.getMessageDialog().getLocalizedMessagesAsString(displayMsg, noDuplicateMsg);
		
		// now display the error message
		BeanManager.getMessageDialog().showLocalizedError(e, title, displayMsg);
	}
	
	/**
	 * Display validation messages if there are any.
	 * @param dr - the DeliveryRequest whose validation messages are to be displayed
	 * @param e - the ActionEvent
	 */
	protected void showValidationMessagesIfNeeded(DeliveryRequest dr, ActionEvent e) {
		// Builds one dialog in sections: DR-level messages first, then each delivery
		// specification, then each item specification inside it. Duplicates are removed only
		// within a section, so the same id can appear under two headers.
		if (dr == null || !GeneralPreferenceHelper.isDisplayErrorMessages()) {
			return; // nothing to be displayed
		}
		
		// initialize messages
		String title = getResources().getString("dialog.validation.title");
		String displayMsg = "";
		String subMsg = "";
		List<Message> noDuplicateMsg = new ArrayList<Message>();
		Set<String> msgIds = new HashSet<String>();
		
		// get DeliveryRequest-level errors if any
		List<Message> messages = dr.getMessages();
		if (messages != null && !messages.isEmpty()) {
			// The bold and break tags render because the whole text is wrapped in html tags before
			// display.
			subMsg = "<B>" + getResources().getString("dialog.validation.message") + "</B>";
			
			// get the list of validation messages
			for (Message msg : messages) {
				if (msgIds.add(msg.getMessageId())) {
					noDuplicateMsg.add(msg);
				}
			}
			
			// update displayMsg
			displayMsg += BeanManager.getMessageDialog().
										getLocalizedMessagesAsString(subMsg, noDuplicateMsg, "<BR>");
		}
		
		// get DeliverySpecification-level errors if any
		List<DeliverySpecification> dsList = dr.getDeliverySpecList();
		if (dsList != null && !dsList.isEmpty()) {
			// Positions are 1-based and advance even for entries without messages, so a header
			// shows the entry's real position. If only the second specification has errors, it is
			// labeled 2.
			int deliverySpecificationIndex = 1;
			for (DeliverySpecification ds : dsList) {
				messages = ds.getMessages();
				if (messages != null && !messages.isEmpty()) {
					// Every nested header starts with a break, so the text begins with one when
					// there are no DR-level messages.
					subMsg = "<BR><B>" +
					getResources().getString("dialog.validation.mailingpiece",
						new Object[] {Integer.valueOf(deliverySpecificationIndex)}) + "</B>";
					
					// clear lists
					noDuplicateMsg.clear();
					msgIds.clear();
					
					// get the list of validation messages
					for (Message msg : messages) {
						if (msgIds.add(msg.getMessageId())) {
							noDuplicateMsg.add(msg);
						}
					}
					
					// update displayMsg
					displayMsg += BeanManager.getMessageDialog().
												getLocalizedMessagesAsString(subMsg, noDuplicateMsg, "<BR>");
				}
				
				// get ItemSpecification-level errors if any
				List<ItemSpecification> isList = ds.getItemSpecificationList();
				if (isList != null && !isList.isEmpty()) {
					// Restarts at 1 for each delivery specification.
					int itemSpecificationIndex = 1;
					for (ItemSpecification is : isList) {
						messages = is.getMessages();
						if (messages != null && !messages.isEmpty()) {
							subMsg = "<BR><B>" +
							getResources().getString("dialog.validation.weightdetail",
								new Object[] {Integer.valueOf(itemSpecificationIndex)}) + "</B>";
							
							// clear lists
							noDuplicateMsg.clear();
							msgIds.clear();
							
							// get the list of validation messages
							for (Message msg : messages) {
								if (msgIds.add(msg.getMessageId())) {
									noDuplicateMsg.add(msg);
								}
							}
							
							// update displayMsg
							displayMsg += BeanManager.getMessageDialog().
														getLocalizedMessagesAsString(subMsg, noDuplicateMsg, "<BR>");
						}
						itemSpecificationIndex++;
					}
				}
				deliverySpecificationIndex++;
			}
		}
		
		// remove leading <BR>
		if (displayMsg.startsWith("<BR>")) {
			// Drops the break left at the start when the DR itself had no messages, so the dialog
			// does not open with a blank line.
			displayMsg = displayMsg.replaceFirst("<BR>", "");
		}
		
		// format displayMsg
		if (displayMsg.trim().length() > 0) {
			// Nothing is shown when no section produced any text.
			displayMsg = "<html>" + displayMsg + "</html>";
			BeanManager.getMessageDialog().showLocalizedError(e, title, displayMsg);		
		}		
	}
	
	@Override
	public final List<B> getSelectedModels() {
		// The selection is always just the bound bean; the list holds getBean() even when it is
		// null.
		List<B> drs = new ArrayList<B>();
		drs.add(getBean());
		return drs;
	}
	
	@Override
	public boolean isSelectionEmpty() {
		// Always false, to match the single-element list from getSelectedModels.
		return false;
	}
	
	private ActionRegistry getActionRegistry() {
		// Built on first action lookup rather than in the constructor.
		if (actionRegistry == null) {
			actionRegistry = new ActionRegistry(this, getResources());
		}
		return actionRegistry;
	}
	
	/* (non-Javadoc)
	 * @see cpdt.desktop.util.ActionProvider#disableAction(java.lang.String)
	 */
	@Override
	public final void disableAction(String actionName) {
		getActionRegistry().disableAction(actionName);
	}

	/* (non-Javadoc)
	 * @see cpdt.desktop.util.ActionProvider#enableAction(java.lang.String)
	 */
	@Override
	public final void enableAction(String actionName) {
		getActionRegistry().enableAction(actionName);
	}

	/* (non-Javadoc)
	 * @see cpdt.desktop.util.ActionProvider#getAction(java.lang.String)
	 */
	@Override
	public final Action getAction(String actionName) {
		return getActionRegistry().getAction(actionName);
	}

	@Override
	public final boolean canUnassignFromWorkArea() {
		return true;
	}

	@Override
	public void discardChanges() {
		// Acts only when dirty; a clean edit leaves the bean bound. The work area is handed to the
		// DR list only if this adapter currently holds it.
		if (isDirty()) {
			setBean(null);
			jobModel.setDRListAsActiveModel();
			WorkAreaModel workAreaModel = BeanManager.getWorkAreaModel();
			if (workAreaModel.getAssignedModel() == this) {
				workAreaModel.setAssignedModel(jobModel.getDRListModel());
			}
		}
	}

	@Override
	public boolean isDirty() {
		// Edits to a DR that is not writable never count as unsaved changes.
		return getBean() != null && isChanged() && isDRWritable();
	}

	/**
	 * @return  true if the actual DeliveryRequest is writable (not in transit and
	 * either NEW or DRAFT or REJECTED or ACCEPTED)
	 */
	public final boolean isDRWritable() {
		// A DR in transit is never writable, whatever its status.
		StorageState storageState = (StorageState) getValue(DRPModelPropConstants.STORAGE_STATE);
		if (storageState == StorageState.IN_TRANSIT) {
			return false;
		}
		Object status = getValue("status");

		return DeliveryRequestStatus.NEW.equals(status)
				|| DeliveryRequestStatus.DRAFT.equals(status)
				|| DeliveryRequestStatus.REJECTED.equals(status)
				|| DeliveryRequestStatus.ACCEPTED.equals(status);
	}

	public JobEditAdapter<B> getJobModel() {
		return jobModel;
	}

	@Override
	public final void saveChanges() {
		// Flushes edits still pending in bound components to the model before dirtiness is
		// checked.
		Bindings.commitImmediately();
		// A save that fails keeps the DR open. Here saveDR gets a null event.
		if ((isDirty() == false) || saveDR(null)) {
			setBean(null);
			jobModel.setDRListAsActiveModel();
			WorkAreaModel workAreaModel = BeanManager.getWorkAreaModel();
			if (workAreaModel.getAssignedModel() == this) {
				workAreaModel.setAssignedModel(jobModel.getDRListModel());
			}
		}
	}
	
	/**
	 * Delete DR. 
	 * @param evt The Action Event
	 */
	public abstract void deleteDRAction(ActionEvent evt);
	
	/**
	 * Delete DR. 
	 * @param evt The Action Event
	 */
	public final boolean deleteDR(ActionEvent evt) {
		B dr = getBean();
		DeliveryRequestStatus status = (DeliveryRequestStatus) dr.getValue("status");
		
		// A NEW DR is closed after its changes are reset, with no confirmation and no service
		// call.
		if (DeliveryRequestStatus.NEW.equals(status)) {
			resetChanged();
			closeDRAction(evt);
			return true;
		}
		
		DeliveryRequestId drID = (DeliveryRequestId) dr.getValue("id");

		// do a check before showing the dialog so that a dialog is not shown
		// unnecessarily
		if (!jobModel.canDelete(dr)) {
			return false;
		}
		
		int result = BeanManager.getMessageDialog().showLocalizedOptionDialog(
				evt,
				MessageDialog.DialogType.Question,
				new String[] {
						resources.getString("dialog.options.Delete"),
						resources.getString("dialog.options.Cancel") }, 
				resources.getString("dialog.titles.DeleteDR"), 
				ApplicationMessages.CONFIRM_DELETE_DR);
		// Only a result equal to JOptionPane.OK_OPTION (0), which is the first option, proceeds.
		// Anything else leaves the DR untouched.
		if (result != JOptionPane.OK_OPTION) {
			return false;
		}
		
		try {
			// The DR leaves the list only after the service delete returns. On an integrity
			// violation it stays in the list and in the editor, and the subclass message is shown.
			BeanManager.getDeliveryRequestService().deleteDeliveryRequest(drID);
			jobModel.getDRListModel().remove(dr);
		} catch (DataIntegrityViolationException ex) {
			MessageIdentifier messageId = getDeleteExceptionMessageId();
			BeanManager.getMessageDialog().showLocalizedError(evt, messageId);
			return false;
		}
		
		setBean(null);
		jobModel.setDRListAsActiveModel();
		// Unlike discard and save, the work area is reassigned unconditionally.
		BeanManager.getWorkAreaModel().setAssignedModel(jobModel.getDRListModel());
		return true;
	}

	/**
	 * Save as draft.
	 * @param evt The ActionEvent
	 */
	public abstract void saveAsDraftAction(ActionEvent evt);
	
	/**
	 * Save as draft.
	 * @param evt The Action Event
	 */
	public boolean saveAsDraft(ActionEvent evt) {
		B dr = getBean();
		DeliveryRequestStatus status = (DeliveryRequestStatus) dr.getValue("status");
		// NEW becomes DRAFT and is created locally; DRAFT is updated. Any other status throws
		// IllegalStateException. The status is set before create, so the stored DR carries DRAFT.
		if (DeliveryRequestStatus.NEW.equals(status)) {
			setValue("status", DeliveryRequestStatus.DRAFT);
			
			BeanManager.getDeliveryRequestService().createLocalDeliveryRequest(dr.getBean());
		}
		else if (DeliveryRequestStatus.DRAFT.equals(status)) {
			BeanManager.getDeliveryRequestService().updateDraftDeliveryRequest(dr.getBean());
		}
		else {
			throw new IllegalStateException("Invalid state for save as draft:" + status + ", dr ID="
					+ dr.getValue("id"));
		}
		
		// Reached only if the service call did not throw, so a failure leaves the changes marked.
		resetChanged();
		((DRListModel) jobModel.getDRListModel()).addAndSelect( (WrappedBeanModel) this.getBean());
		jobModel.getDRListModel().incrementDraftCount();
		return true;
	}
	
	/**
	 * Close the delivery request window without doing anything else.
	 * @param evt
	 */
	public abstract void closeDRAction(ActionEvent evt);

	/**
	 * Close delivery request.
	 * @param evt The Action Event
	 */
	public boolean closeDR(ActionEvent evt) {
		if (isDirty()) {
			int response = showUnsavedChangesDialog(evt);
			// CLOSED_OPTION (the dialog was dismissed) counts as cancel.
			// Index 0 (save) equals YES_OPTION. Discard is the remaining case and resets the
			// changes.
			if (response == JOptionPane.CANCEL_OPTION || response == JOptionPane.CLOSED_OPTION) {
				return false;
			}
			if (response == JOptionPane.YES_OPTION) {
				if (!saveDR(evt)) {
					return false;
				}
			} else {
				resetChanged();
			}
		}
		
		setBean(null);
		jobModel.setDRListAsActiveModel();
		BeanManager.getWorkAreaModel().setAssignedModel(jobModel.getDRListModel());
		return true;
	}	
	
	public final int showUnsavedChangesDialog(ActionEvent evt) {
		// The order matters: closeDR reads index 0 as save and index 2 as cancel.
		String[] dialogOptions =
			new String[] {
				resources.getString("dialog.options.SaveChanges"),
				resources.getString("dialog.options.DiscardChanges"),
				resources.getString("dialog.options.CancelAction") };

		return BeanManager.getMessageDialog().showLocalizedOptionDialog(
						evt,
						MessageDialog.DialogType.Question,
						dialogOptions, 
						resources.getString("dialog.titles.Confirm"),
						getUnsavedChangesDialogMessage());
	}

	protected abstract MessageIdentifier getUnsavedChangesDialogMessage();

	protected abstract MessageIdentifier getUnsavedChangedMsgId();
	
	/**
	 * Save DR.
	 * @param evt The Action Event
	 */
	public abstract void saveDRAction(ActionEvent evt);
	
	/**
	 * Save DR.
	 * 
	 * @param evt The Action Event
	 * @return true if saved successfully, false otherwise
	 */
	public boolean saveDR(ActionEvent evt) {
		DeliveryRequest dr = ((DRModel) getBean()).getBean();
		DeliveryRequestStatus status = dr.getStatus();
		// NEW and DRAFT DRs are created remotely; every other status is sent as an update.
		boolean isNew = DeliveryRequestStatus.NEW.equals(status);
		boolean isDraft = DeliveryRequestStatus.DRAFT.equals(status);
		
		// do some preSave things
		preSave();
				
		if (isNew || isDraft) {
			BeanManager.getDeliveryRequestService().createRemoteDeliveryRequest(dr);
		}
		else { 
			try {
				BeanManager.getDeliveryRequestService().updateDeliveryRequest(dr);
			}
			catch (ClientCommonException e) {
				BeanManager.getMessageDialog().showPMessage(evt, e);
				// On an edit conflict the local changes are dropped so the editor is no longer
				// dirty. Any ClientCommonException from update makes the save return false;
				// exceptions from create are not caught here.
				if (e.getMessageId().equals(ClientCommonExceptionId.EDIT_CONFLICT.getMessageId())) {
					resetChanged();
				}
				return false;
			}
		}
		
		// Now get a fresh copy of the DeliveryRequest:
		dr = getFreshCopy(dr);
		// replace the WrappedBean that we had used:
		B newModel = wrapDR(dr);
		// The list receives a model wrapping the fresh copy, while the editor gets a separate
		// clone, so edits do not reach the list entry before a save.
		jobModel.getDRListModel().addAndSelect(newModel);
		
		// and set it to our (freshly cloned) model:
		DeliveryRequest drForEdit = BeanManager.getDomainObjectCloner().createClone(dr);
		// setBean triggers afterSetBean, which recomputes the mandatory properties for the new DR.
		setBean(wrapDR(drForEdit));
		
		// Messages are read from the fresh copy, so they are the ones present after the save.
		showValidationMessagesIfNeeded(dr, evt);
		
		return true;
	}
	
	/**
	 * Save DR without showing validation messages.
	 * 
	 * @param evt - the ActionEvent
	 */
	public void saveDRWithoutValidations(ActionEvent evt) {
		// Runs before the bean is read, so the hook can still change what is saved.
		prepareForSave(evt);
		DeliveryRequest dr = ((DRModel) getBean()).getBean();
		DeliveryRequestStatus status = dr.getStatus();
		boolean isNew = DeliveryRequestStatus.NEW.equals(status);
		boolean isDraft = DeliveryRequestStatus.DRAFT.equals(status);
		
		// do some preSave things
		preSave();
				
		if (isNew || isDraft) {
			BeanManager.getDeliveryRequestService().createRemoteDeliveryRequest(dr);
		}
		else { 
			try {
				BeanManager.getDeliveryRequestService().updateDeliveryRequest(dr);
			}
			catch (ClientCommonException e) {
				BeanManager.getMessageDialog().showPMessage(evt, e);
				if (e.getMessageId().equals(ClientCommonExceptionId.EDIT_CONFLICT.getMessageId())) {
					resetChanged();
				}
				return;
			}
		}
		
		// Now get a fresh copy of the DeliveryRequest:
		dr = getFreshCopy(dr);
		// replace the WrappedBean that we had used:
		B newModel = wrapDR(dr);
		jobModel.getDRListModel().addAndSelect(newModel);
		
		// and set it to our (freshly cloned) model:
		DeliveryRequest drForEdit = BeanManager.getDomainObjectCloner().createClone(dr);
		setBean(wrapDR(drForEdit));
	}
	
	/** Refresh DeliveryRequest. */
	public void refreshDr( ) {
		
		// Unsaved edits are lost, because the bean is replaced by a clone of the stored DR.
		DeliveryRequest dr = ((DRModel) getBean()).getBean();
		
		// Now get a fresh copy of the DeliveryRequest:
		dr = getFreshCopy(dr);
		// replace the WrappedBean that we had used:
		B newModel = wrapDR(dr);
		jobModel.getDRListModel().addAndSelect(newModel);
		
		// and set it to our (freshly cloned) model:
		DeliveryRequest drForEdit = BeanManager.getDomainObjectCloner().createClone(dr);
		setBean(wrapDR(drForEdit));
	}
	
	/**
	 * Retrieves a fresh copy of the DeliveryRequest from the DeliveryRequest service.
	 *
	 * @param dr  The DeliveryRequest to refresh.
	 * @return  A fresh copy of the DeliveryRequest.
	 */
	protected DeliveryRequest getFreshCopy(DeliveryRequest dr) {
		// Looks up by id, so the DR must already have one.
		return BeanManager.getDeliveryRequestService()
				.getWhenReady(dr.getId());
	}

	/**
	 * Called immediately prior to saving a model. Use it to tweak
	 * the bean in any way necessary.
	 */
	protected abstract void preSave();
	
	/**
	 * @return The SelectionInList for the Billing Pane Contract Ids.
	 */
	public SelectionInList<ContractId> getBillingContractSelectionInList() {
		// Created with an empty list that updateBillingContractListModel fills; the selection is
		// bound to settlementDetails.contractId.
		if (billingContractSelectionInList == null) {
			billingContractSelectionInList = 
				new SelectionInList<ContractId>(
						new ArrayList<ContractId>(),
						getValueModel("settlementDetails.contractId"));
		}
		return billingContractSelectionInList;
	}

	/**
	 * Updates the list of billing contract Ids.
	 * <B>Note:</B> This method should never be called with a <code>null</code>
	 * ProductCategory or be allowed to receive one from the current ProductCategory of
	 * the DeliveryRequest.
	 * @param productCategory the product category for which we want to list active
	 * MOBO contracts
	 * @param currentContract The current contract ID for the DeliveryRequest.
	 */
	public void updateBillingContractListModel(ProductCategory productCategory, ContractId currentContract) {
		getBillingContractSelectionInList().setList(
				ContractUtil.getSortedActiveMoboContracts(productCategory, true, currentContract));
	}

	public String getContractEndDateIfContractExpiresIn60Days(ProductCategory category, ContractId contractId) {
		return ContractUtil.getContractEndDateIfContractExpiresIn60Days(category, contractId);
	}	
	
	/**
	 * @return The SelectionInList for the Billing Pane Paid by List.
	 */
	public SelectionInList<CustomerId> getBillingPaidBySelectionInList() {
		if (billingPaidBySelectionInList == null) {
			billingPaidBySelectionInList = 
				new SelectionInList<CustomerId>(
						new ArrayList<CustomerId>(),
						getValueModel("settlementDetails.paidByCustomer"));
			// The field is assigned before this call, so the getter inside it returns the new
			// instance and does not recurse. Unlike the other two lists, this one is filled as
			// soon as it is created.
			updateBillingPaidByListModel();
		}
		return billingPaidBySelectionInList;
	}

	/**
	 * Updates the list of PaidByCustomerIds.
	 */
	public void updateBillingPaidByListModel() {
		getBillingPaidBySelectionInList().setList(PayerUtil.getSortedActiveMoboPayers(false));
	}

	/**
	 * @return The SelectionInList for the Billing Pane Payment List.
	 */
	public SelectionInList<PaymentMethodId> getBillingPaymentSelectionInList() {
		if (billingPaymentSelectionInList == null) {
			// The selection goes through PaymentConverter rather than binding
			// settlementDetails.payment directly.
			PaymentConverter methodOfPaymentConverter = new PaymentConverter(
					getValueModel("settlementDetails.payment"));
			billingPaymentSelectionInList = 
				new SelectionInList<PaymentMethodId>(
						new ArrayList<PaymentMethodId>(),
						methodOfPaymentConverter);
		}
		return billingPaymentSelectionInList;
	}

	/**
	 * Updates the list of billing PaymentMethodIds.
	 * <B>Note:</B> This method should never be called with a <code>null</code>
	 * ProductCategory or be allowed to receive one from the current ProductCategory of
	 * the DeliveryRequest.
	 * @param productCategory the product category for which we want to list active
	 * MOBO payment methods
	 * @param payerId the payer whose payment methods are listed
	 */
	public void updateBillingPaymentListModel(
			ProductCategory productCategory, CustomerId payerId) {
		
		// Read before setList, because replacing the list can change the selection.
		PaymentMethodId currentSelection = 
					getBillingPaymentSelectionInList().getSelection();
		
		List<PaymentMethodId> newList =  
			PayerUtil.getSortedActiveMoboPaymentMethods(
					productCategory, payerId, false);
		
		// need to add an empty option for PaymentMethodId
		// otherwise SelectionInList adapter will always set a selection
		newList.add(0, null);
		
		getBillingPaymentSelectionInList().setList(newList);
		
		// A selection missing from the new list is cleared. Null is always in the list, so an
		// empty selection is kept.
		if (! newList.contains(currentSelection)) {
			setValue("settlementDetails.payment", null);
		}
	}	
	
	/**
	 * Wraps the specified DeliveryRequest in a new instance of the approriate model.
	 * @param dr  The DeliveryRequest to wrap.
	 * @return  The new model.
	 */
	public abstract B wrapDR(DeliveryRequest dr);

	/**
	 * Sends a system notification with the specified message.
	 * @param messageId  The ApplicationMessages message identifier describing the reason.
	 */
	public void sendNotification(ApplicationMessages messageId) {
		
		// A system notification carrying only the message id.
		DesktopNotification notice = new DesktopNotification(
				messageId, 
				null,
				null,
				NotificationCategory.SYSTEM);
		
		BeanManager.getNotificationManager().send(notice);
	}

	/**
	 * Hook method called at the beginning of a save operation.
	 * @param evt - the ActionEvent
	 */
	protected void prepareForSave(ActionEvent evt) {
		// hook method
	}
}
