package cpdt.desktop.pmodel.dr;

import com.jgoodies.uif.application.ResourceMap;

import cpdt.client.dr.service.DeliveryRequestService;
import cpdt.client.dr.service.DrHolder;
import cpdt.client.dr.service.StorageState;
import cpdt.client.exception.ClientCommonException;
import cpdt.client.exception.ClientCommonExceptionId;
import cpdt.client.lazylist.EntityAdapterFactory;
import cpdt.client.lazylist.LazyList;
import cpdt.client.lazylist.LazyListInternal;
import cpdt.client.notification.ClientNotificationType;
import cpdt.client.notification.NotificationCategory;
import cpdt.client.operating.mode.OperatingMode;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.lazyeventlist.LazyEventListReloader;
import cpdt.desktop.notification.DesktopNotification;
import cpdt.desktop.notification.DesktopNotificationListener;
import cpdt.desktop.notification.MessageDialog;
import cpdt.desktop.pmodel.AbstractLazyListModel;
import cpdt.desktop.pmodel.CategoryGroupMainModel;
import cpdt.desktop.pmodel.InductionSetHeaderModel;
import cpdt.desktop.pmodel.history.AdvancedSearch;
import cpdt.desktop.pmodel.history.AdvancedSearchAdapter;
import cpdt.desktop.pmodel.history.AdvancedSearchModel;
import cpdt.desktop.pmodel.history.ManifestDisplayAdapter;
import cpdt.desktop.pmodel.job.JobEditAdapter;
import cpdt.desktop.pmodel.job.JobModel;
import cpdt.desktop.pmodel.wrapper.WrappedBeanAdapter;
import cpdt.desktop.preference.general.GeneralPreferenceHelper;
import cpdt.desktop.util.ActionProvider;
import cpdt.desktop.util.ActionRegistry;
import cpdt.desktop.util.GetDRFromJobWorker;
import cpdt.desktop.validation.ValidationMessageFactory;
import cpdt.domain.common.DeliveryRequestId;
import cpdt.domain.common.JobId;
import cpdt.domain.common.Message;
import cpdt.domain.common.ProductCategory;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.dr.DeliveryRequestStatus;
import cpdt.domain.dr.SortCriteria;
import cpdt.domain.job.DrStatSummary;
import cpdt.rule.util.ApplicationMessages;
import cpdt.util.MessageIdentifier;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.Action;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.dao.DataIntegrityViolationException;

/**
 * Keeps drIds as a mirror of the ids shown in the lazy list. add, addID, removeID, populateList
 * and reset keep it in step, and openDR and drBelongsInList rely on it to decide membership.
 */
public abstract class DRListModel<B extends DRModel> extends
		AbstractLazyListModel<B, DeliveryRequest, DeliveryRequestId, SortCriteria>
		implements DRSelection<B>, ActionProvider, DesktopNotificationListener {
    
    private final Logger logger = LoggerFactory
            .getLogger(DRListModel.class);

	/** <strong>quickSearchCriteria</strong> property. */
	public static final String PROP_QUICK_SEARCH_CRITERIA = "quickSearchCriteria";
	/** Adapts the the main model. */
	private final CategoryGroupMainModel mainModel;
	/** The delivery request service. */
	private final DeliveryRequestService drService;
	/** The parent adapter to the job model. */
	private final JobEditAdapter<B> jobModel;
	/** The dialog helper. */
	private final MessageDialog messageDialog;
	/** The BeanAdapter that maintains the stats for this DR List.*/
	private final WrappedBeanAdapter<DRStatsWrapper> statsBeanAdapter;
	/** The value to be used to search quickly.*/
	private String quickSearchCriteria;
	/** The resource map. */
	private final ResourceMap resources;
	/** The action registry. */
	private ActionRegistry actionRegistry;
	/** The set of DReliver requests IDs, this model is holding up. */
	private final Set<DeliveryRequestId> drIds;
	/** The manifest header adapter and model used to store currently selected manifest.*/
	private final ManifestDisplayAdapter manifestDisplayAdapter = new ManifestDisplayAdapter();
	/** The advanced search adapter.*/
	private final AdvancedSearchAdapter advancedSearchAdapter = new AdvancedSearchAdapter(getProductCategory());

	/**
	 * Constructs a new instance.
	 * 
	 * @param mainModel
	 *            the model of the main window
	 * @param jobModel
	 *            the parent job model
	 * @param multiselect
	 *            enables multiselection, if <code>true</code>
	 * @param modelClass
	 *            the type of the created DRModels
	 */
	public DRListModel(final CategoryGroupMainModel mainModel,
			final JobEditAdapter<B> jobModel, final boolean multiselect,
			final Class<B> modelClass) {

		super(multiselect, modelClass);
		advancedSearchAdapter.setBean(new AdvancedSearchModel(new AdvancedSearch()));
		this.mainModel = mainModel;
		this.drService = BeanManager.getDeliveryRequestService();
		this.jobModel = jobModel;
		this.messageDialog = BeanManager.getMessageDialog();
		// Stats start out empty, so incrementDraftCount does nothing until refreshStats has set a
		// bean.
		this.statsBeanAdapter = new WrappedBeanAdapter<DRStatsWrapper>((DRStatsWrapper) null);
		// getResources is abstract and runs here, during the superclass part of construction, so a
		// subclass must not rely on its own instance fields in that method.
		this.resources = getResources();
		this.drIds = new HashSet<DeliveryRequestId>();
		// Registration comes last so a notification that arrives after it finds drIds and the
		// services already assigned.
		BeanManager.getNotificationManager().addListener(this);
	}

	@Override
	public void reset() {
		super.reset();
		// Ids and stats are cleared along with the list so that nothing from the previous content
		// stays visible.
		drIds.clear();
		clearStats();
	}


	@Override
	protected abstract EntityAdapterFactory<DeliveryRequest, B> createAdapterFactory();

	@Override
	@SuppressWarnings("unchecked")
	protected LazyListInternal<DeliveryRequest, DeliveryRequestId> createLazyList() {
		return (LazyListInternal<DeliveryRequest, DeliveryRequestId>) BeanManager
				.getDeliveryRequestQueryService().createLazyList();
	}

	@Override
	protected DeliveryRequestId getID(final B model) {
		return model.getBean().getId();
	}

	/**
	 * Indicates whether the DRList View holding this model is History.
	 * 
	 * @return <code>true</code> for history; <code>false</code> by default
	 */
	protected boolean isHistory() {
		return false;
	}

	/**
	 * Returns the job model.
	 * 
	 * @return the job model
	 */
	public final JobEditAdapter<B> getJobModel() {
		return jobModel;
	}

	/**
	 * Returns the model of the main window.
	 * 
	 * @return the model of the main window
	 */
	protected CategoryGroupMainModel getMainModel() {
		return mainModel;
	}

	/**
	 * Returns the resource map.
	 * 
	 * @return the resource map
	 */
	public abstract ResourceMap getResources();

	/**
	 * Returns the category, which the DR list model operates on.
	 * 
	 * @return the product category
	 */
	public abstract ProductCategory getProductCategory();

	/**
	 * Returns the log entry id to print, when no DR was found.
	 * 
	 * @return the log entry id
	 */
	public abstract MessageIdentifier getNotFoundResultMsg();

	/**
	 * Returns the id for confirming the deletion of the delivery request list.
	 * 
	 * @return the id
	 */
	public abstract MessageIdentifier getConfirmDeleteMsg();

	/**
	 * Returns the id for the exception that was thrown when deleting the
	 * delivery request as a result of a sql issue.
	 * 
	 * @return the id
	 */
	public abstract MessageIdentifier getDeleteExceptionMessageId();

	/**
	 * Returns the string the quickSearchCriteria.
	 * 
	 * @return String the criteria used in the quick search
	 */
	public String getQuickSearchCriteria() {
		return quickSearchCriteria;
	}

	/**
	 * Sets the criteria used in the quick search.
	 * 
	 * @param quickSearchCriteria
	 */
	public void setQuickSearchCriteria(final String quickSearchCriteria) {
		this.quickSearchCriteria = quickSearchCriteria;
	}

	@Override
	public void add(final B drModel) {
		super.add(drModel);
		drIds.add(getID(drModel));
	}

	@Override
	public void addID(final DeliveryRequestId id) {
		super.addID(id);
		drIds.add(id);
	}

	@Override
	public boolean removeID(final DeliveryRequestId drID) {
		// Only ids tracked in drIds are passed on to the superclass, so removing an unknown or
		// already removed id returns false and leaves the list unchanged.
		final boolean found = drIds.remove(drID);
		if (found) {
			return super.removeID(drID);
		}
		return false;
	}

	/**
	 * Handles moving DeliveryRequest(s) from active Job to another Job.
	 * 
	 * @param e
	 *            action event
	 */
	public abstract void moveDRsAction(ActionEvent e);

	/**
	 * Eliminates records that are ineligible for move. Returns a new list of
	 * eligible records to be moved.
	 * 
	 * @param selectedDRs
	 *            the list of currently selected DR models.
	 * @return a list of ready-to-move for DRs, from the given selection
	 */
	protected List<B> getMoveableDRs(final List<B> selectedDRs) {
		// Each selected DR is reloaded from the service, so its status is current rather than the
		// cached one, at the cost of one service call per DR.
		List<B> moveableDrs = new ArrayList<B>(selectedDRs.size());
		// eliminate reconciled records
		for (B drModel : selectedDRs) {
			boolean allowMove = false;
			try {
				DeliveryRequest dr = BeanManager
						.getDeliveryRequestService().getDeliveryRequest(
								drModel.getBean().getId());
				if (!DeliveryRequestStatus.RECONCILED.equals(dr
						.getStatus())) {
					allowMove = true;
				}
			} catch (ClientCommonException e) {
				// DR could not be loaded, so it is treated as not movable
			}
			if (allowMove) {
				moveableDrs.add(drModel);
			} else {
				// DRs that are reconciled or could not be loaded are removed from this list as
				// well as left out of the result.
				remove(drModel);
			}
		}
		return moveableDrs;
	}

	/**
	 * Handles moving DeliveryRequest(s) from active Job to another Job.
	 * 
	 * @param e
	 *            action event
	 */
	public void moveDRs(final ActionEvent e) {
		final List<DeliveryRequestId> drs = getSelectedIDs();
		if (drs.isEmpty()) {
			messageDialog.showLocalizedInfo(e,
					ApplicationMessages.SELECT_DR_FIRST);
			return;
		}
		List<DeliveryRequestId> movedDrs;
		final int numSelected = drs.size();
		// The action command carries the id of the destination job.
		final JobId moveToJobId = new JobId(e.getActionCommand());
		final JobEditAdapter<B> destJobModel = mainModel.getJobListModel()
				.getJobModel(moveToJobId);
		
		logger.debug("{} .moveDRs: DR Ids = {} , Move to JobName={} , Move From JobName={} , Active JobName={}", new Object[]{getClass().getName(), 
				drs, destJobModel.getBean().getBean().getName(), jobModel.getBean().getBean().getName(), mainModel.getJobListModel().getActiveJob().getJob().getBean().getName()});
		
		try {
			// The service returns only the ids it actually moved, and only those are transferred
			// between the two lists below.
			movedDrs = drService.moveDRsToJob(drs, moveToJobId);
		} catch (final ClientCommonException cce) {
			messageDialog.showError(e, cce);
			return;
		}
		final DRListModel<B> destJobDRList = destJobModel.getDRListModel();
		// The lists are updated locally instead of being reloaded: each moved id leaves this list
		// and joins the destination job's list.
		for (final DeliveryRequestId id : movedDrs) {
			removeID(id);
			destJobDRList.addID(id);
		}

		// Reports the DRs that were not moved; for example, 5 selected and 3 moved shows 2.
		if (numSelected > movedDrs.size()) {
			BeanManager.getMessageDialog().showLocalizedInfo(null, ApplicationMessages.M7028, numSelected - movedDrs.size());
		}
		BeanManager.getWorkAreaModel().setAssignedModel(jobModel.getActiveModel());

	}

	/**
	 * Handles the delete DeliveryRequest action.
	 * @param e action event
	 */
	public abstract void deleteDRAction(ActionEvent e);

	/**
	 * Delivery request delete handler. <br>
	 * Deletes the selected DRs.
	 * 
	 * @param e
	 *            the event
	 */
	public void deleteDR(final ActionEvent e) {
		final List<DeliveryRequestId> drs = getSelectedIDs();
		final List<DeliveryRequestId> deleteFailedDRs = new ArrayList<DeliveryRequestId>();
		final int deleteCount = drs.size();
		if (deleteCount == 0) {
			messageDialog.showLocalizedInfo(e, ApplicationMessages.SELECT_DR_FIRST);
			return;
		}
		// The title is singular for one DR and plural for several.
		final String deleteTitle = deleteCount == 1 ? resources.getString(
				"dialog.titles.DeleteDR", new Object[] {}) : resources
				.getString("dialog.titles.DeleteDRs", new Object[] {});

		final String deleteConfirmMessage = ValidationMessageFactory.getMessage(getConfirmDeleteMsg(), null, 
				String.valueOf(deleteCount)).formattedText();
		final int result = messageDialog.showLocalizedOptionDialog(e,
				MessageDialog.DialogType.Question, new String[] { resources
						.getString("dialog.options.Delete", new Object[] {}),
						resources.getString("dialog.options.Cancel",
								new Object[] {}) }, deleteTitle,
								deleteConfirmMessage);

		// Option 0 is "Delete"; Cancel or closing the dialog returns a different value and aborts.
		if (result != 0) {
			return;
		}

		// DRs are deleted one at a time. Only DataIntegrityViolationException is caught; any other
		// exception ends the loop, and deletions made before it remain in effect.
		for (DeliveryRequestId id : drs) {
			try {
				drService.deleteDeliveryRequest(id);
				removeID(id);
			} catch (final DataIntegrityViolationException cce) {
				// With a single DR the specific delete error is shown at once. With several,
				// failures are collected and reported together below.
				if (deleteCount == 1) {
					final MessageIdentifier messageId = getDeleteExceptionMessageId();

					messageDialog.showLocalizedError(e, messageId);
					return;
				}
				deleteFailedDRs.add(id);
			}
		}
		// Reports failed against attempted; for example, 2 failures out of 5 selected gives the
		// counts 2 and 5.
		if (deleteCount > 1 && !deleteFailedDRs.isEmpty()) {
			messageDialog.showLocalizedError(e,
					ValidationMessageFactory.getMessage(ApplicationMessages.M7095, null, String.valueOf(deleteFailedDRs.size()),
							String.valueOf(deleteCount)).formattedText());
		}
		
	}

	/**
	 * Handles the reprint DeliveryRequest action.
	 * 
	 * @param e
	 *            action event
	 */
	public void reprintDR(final ActionEvent e) {
		final List<B> drs = getSelectedModels();
		final List<B> reprintableDRs = new ArrayList<B>();
		final List<B> reprintFailedDRs = new ArrayList<B>();
		
		if (drs.isEmpty()) {
			messageDialog.showLocalizedInfo(e, ApplicationMessages.SELECT_DR_FIRST);
			return;
		}
		for (B dr : drs) {
			// Only PRINTED DRs can be reprinted. The other selected DRs are skipped silently, and
			// the confirmation counts only the eligible ones: 4 selected with 3 printed asks about
			// 3.
			if (DeliveryRequestStatus.PRINTED.equals(dr.getValue("status"))) {
				reprintableDRs.add(dr);
			}
		}
		final int reprintCount = reprintableDRs.size();
		if (reprintCount == 0) {
			messageDialog.showLocalizedInfo(e,
					ValidationMessageFactory.getMessage(ApplicationMessages.M7089, null).formattedText());
			return;
		}
		final String reprintTitle = resources.getString("dialog.titles.reprintDR", new Object[] {});	
		final String confirmMessage = ValidationMessageFactory.getMessage(ApplicationMessages.M7092, null,
				String.valueOf(reprintCount)).formattedText();
		final int result = messageDialog.showLocalizedOptionDialog(e,
				MessageDialog.DialogType.Question, new String[] { resources
						.getString("dialog.options.Reprint", new Object[] {}),
						resources.getString("dialog.options.Cancel",
								new Object[] {}) }, reprintTitle,
								confirmMessage);

		if (result != 0) {
			return;
		}
		for (B dr : reprintableDRs ) {
			try {
				drService.reprintDeliveryRequest((DeliveryRequestId)dr.getValue("id"));
				// The count is raised by one locally after each successful reprint, so the row
				// reflects it without reloading the DR.
				int count = (Integer)dr.getValue("deliverySpec.labelCount");
				// Update the label count locally instead of refreshing the DR
				count++;
				dr.setValue("deliverySpec.labelCount", count);
			} catch (final ClientCommonException cce) {
				// Same pattern as deleteDR: one DR reports its error directly, several are
				// summarised once after the loop.
				if (reprintCount == 1) {
					messageDialog.showError(e, cce);
					return;
				}
				reprintFailedDRs.add(dr);
			}
		}
		if (reprintCount > 1 && !reprintFailedDRs.isEmpty()) {
			messageDialog.showLocalizedError(e,
					ValidationMessageFactory.getMessage(ApplicationMessages.M7095, null, String.valueOf(reprintFailedDRs.size()),
							String.valueOf(reprintCount)).formattedText());
		}
		
	}

	protected ActionRegistry getActionRegistry() {
		// The registry is created on first request and reused afterwards.
		if (actionRegistry == null) {
			actionRegistry = new ActionRegistry(this, getResources());
		}
		return actionRegistry;
	}

	@Override
	public final void disableAction(final String actionName) {
		getActionRegistry().disableAction(actionName);
	}

	@Override
	public final void enableAction(final String actionName) {
		getActionRegistry().enableAction(actionName);
	}

	@Override
	public final Action getAction(final String actionName) {
		return getActionRegistry().getAction(actionName);
	}
	
	/**
     * Increment the DRStats.draftCount property.
     */
	public void incrementDraftCount() {
        // if there are stats to be updated
        if (statsBeanAdapter.getBean() != null) {
			// get the draftCount from the statsBeanAdapter
	        Object value = statsBeanAdapter.getValue("draftCount");
	        // A missing draftCount counts as 0, so the first increment stores 1.
	        Integer newValue = null;
	        if (value == null) {
	            newValue = 1;
	        } else {
	            newValue = ((Integer) value).intValue() + 1;
	        }
	        statsBeanAdapter.setValue("draftCount", newValue);
		}
	}

	/**
	 * Handler for the Find Delivery Request option
	 * 
	 * @param e
	 *            the ActionEvent
	 */
	public void quickFindDR(final ActionEvent e) {

		// The search runs in a background worker. finished replaces the list only on success but
		// refreshes the stats in either case.
		final GetDRFromJobWorker worker = new GetDRFromJobWorker(jobModel
				.getBean().getBean().getId(), getQuickSearchCriteria(),
				BeanManager.getNumberedMessages().getLocalizedString(
						ApplicationMessages.GETTING_SHIPMENTS),
				getNotFoundResultMsg(), e,
				getLocalModeSearchBehaviour().isForceIncludeServerPostAcceptedStatus()) {
			@Override
			public void finished(final boolean success) {
				if (success) {
					populateList(getResult(), getReloader());
				}
				refreshStats(false);
				super.finished(success);
			}
		};
		worker.execute();

	}

	/**
	 * Finds the current proper way to search for the job in the local
	 * environment.
	 * 
	 * @return the LocalModeSearchBehaviour enum.
	 */
	public LocalModeSearchBehaviour getLocalModeSearchBehaviour() {
		return getMainModel().getJobListModel().getLocalModeSearchBehaviour();
	}

	@Override
	public void populateList(
			final LazyList<DeliveryRequest> drs,
			final LazyEventListReloader<DeliveryRequest, SortCriteria> reloader) {
		// Cleared before repopulating so ids from an earlier result don't survive. drIds is then
		// rebuilt row by row from the new content.
		drIds.clear();
		super.populateList(drs, reloader);
		for (int i = 0; i < size(); i++) {
			drIds.add(getIDAtRow(i));
		}
	}
	
	
	/**
	 * Returns the wrapped bean adapter maintaining this DRList's Stats.
	 * @return the adapter with DrStatsModel
	 */
	public WrappedBeanAdapter<DRStatsWrapper> getStatsBeanAdapter(){
		return statsBeanAdapter;
	}
	
	/**
	 * Refreshes the stats for this DR List.
	 * @param forceServerCall - if true will force the DR service to perform a remote call.
	 */
	public final void refreshStats(final boolean forceServerCall){
		// The flag passed to getJobStats is true when forceServerCall is set, or otherwise when
		// the local-mode search behaviour forces inclusion of the server post-accepted status.
		boolean isLocal = forceServerCall;
		if (!isLocal) {
            isLocal = getLocalModeSearchBehaviour().isForceIncludeServerPostAcceptedStatus();
		}
		try {
			DrStatSummary stats = BeanManager.getJobService().getJobStats(jobModel.getBean().getBean().getId(), isLocal);
			statsBeanAdapter.setBean(new DRStatsWrapper(stats));
		} catch (ClientCommonException e) {
			// On failure the error is shown without an event, and the previous stats bean stays in
			// place.
			messageDialog.showError(null, e);
		}
	}
	
	
	/**
	 * Clears the stats for this DR List.
	 */
	private void clearStats(){
		statsBeanAdapter.setBean(null);
	}
	
	/**
	 * Returns true if this view supports unassignment from the work area.
	 * 
	 * @return true
	 */
	@Override
	public boolean canUnassignFromWorkArea() {
		return true;
	}
	
	/**
     * Retrieves all DRs of the job with the given status.
     * 
     * @param e
     *            the ActionEvent
     * @param status
     *            the status to search for
     */
	protected void getDRsByStatus(final ActionEvent e, final DeliveryRequestStatus status) {
		final GetDRFromJobWorker worker = new GetDRFromJobWorker(jobModel.getBean().getBean().getId(), 
				status, BeanManager.getNumberedMessages().getLocalizedString(ApplicationMessages.GETTING_SHIPMENTS), getNotFoundResultMsg(), e) {
			@Override
			public void finished(final boolean success) {
				if (success) {
					populateList(getResult(), getReloader());
					// The refresh panel is shown exactly when the status search returned no rows.
					getJobModel().setValue("showRefreshPanel", isEmpty());
				}
				super.finished(success);
			}
		};
		worker.execute();
	}
	
	
	/**
     * "Open" for DRs handler.
     * Open currently selected DeliveryRequest DR from the DR list view.
     * @param e
     *            the ActionEvent
     */
	public void openDR(final ActionEvent e) {
        // Must select ONE and only one for Open. Add validation here
		final int selIdx = getSingleSelectedRow();
        if (selIdx == -1) {
            // Warn user to select ONLY 1 DR before allowing OPEN action
            messageDialog.showLocalizedInfo(e, ApplicationMessages.SELECT_DR_FIRST);
            return;
        }
        
        openDR(getIDAtRow(selIdx), e);
    }
    
 	/**
 	 * Opens the given DR. 
 	 * @param drID the ID of the DR to open
 	 * @param e the ActionEvent
 	 * @return <code>true</code> if the DR was opened successfully, <code>false</code> if not
 	 */
 	public boolean openDR(final DeliveryRequestId drID, final ActionEvent e) {
 		// Precondition: the id must be one this list holds; otherwise an IllegalArgumentException
 		// is thrown.
 		if (!drIds.contains(drID)) {
 			throw new IllegalArgumentException("DR not in list: " + drID);
 		}
 		
        // Will open the selected DR, which must be one of the currently displayed job's.
 		// Actually set the edit model.
 		DeliveryRequest dr;
 		try {
 			dr = BeanManager.getDeliveryRequestService().getDeliveryRequest(drID);
 		} catch (ClientCommonException x) {
 			messageDialog.showError(e, x);
 			// A DR that can no longer be loaded is dropped from the list after the error is shown.
 			removeID(drID);
 			return false;
 		}
 		// The edit model is chosen by the category of the loaded DR, not by the list's own
 		// category.
 		final DREditAdapter<B> model = jobModel.getDREditModel(dr.getCategory());
 		
 		// Assign the edit model matching the DR's category to the work area.
 		if (!BeanManager.getWorkAreaModel().setAssignedModel(model)) {
 			return false;
        }
        
 		// FIXME Create model before calling setAssignedModel and revert if the model change failed.
 		model.setBean(wrap(dr));
        
 		jobModel.setActiveModel(model);
 		// Assigned again after the bean is set, so the work area holds the model with the loaded
 		// DR. The result of this second call is not checked.
 		BeanManager.getWorkAreaModel().setAssignedModel(model);
 		return true;
    }
    
    /**
     * Perform unvoiding on the selected voided DRs.
     *
     * @param e The ActionEvent
     */
    public void unVoidDR(final ActionEvent e) {
        final List<DeliveryRequestId> selectedDrIds = new ArrayList<DeliveryRequestId>();
        // Must select a DR whose status is VOIDED
        final List<B> selectedDrs = getSelectedModels();
        if (selectedDrs.isEmpty()) {
            messageDialog.showLocalizedInfo(e, ApplicationMessages.SELECT_DR_FIRST);
            return;
        }
        for (B dr : selectedDrs) {
        	// Only VOIDED DRs are passed on; if none of the selected ones qualifies, the user is
        	// told and nothing is sent.
        	if (DeliveryRequestStatus.VOIDED.equals(dr.getValue("status"))) {
        		selectedDrIds.add((DeliveryRequestId)dr.getValue("id"));
        	}
        }
        if (selectedDrIds.isEmpty()) {
        	messageDialog.showLocalizedInfo(e,
                    ValidationMessageFactory.getMessage(ApplicationMessages.M7089, null).formattedText());
            return;
        }
        final String unvoidTitle = resources.getString("dialog.titles.DeleteDR", new Object[] {});
        final String unvoidMessage = ValidationMessageFactory.getMessage(ApplicationMessages.M7284, null,
                				   String.valueOf(selectedDrIds.size())).formattedText();
        final int result = messageDialog.showLocalizedOptionDialog(e,
                			MessageDialog.DialogType.Question, new String[] {
                								  resources.getString("dialog.options.Ok", new Object[] {}),
                									resources.getString("dialog.options.Cancel", new Object[] {}) }, unvoidTitle,
                			unvoidMessage);
        if (result != 0) {
            return;
        }
        // The service is called once with all eligible ids, and the list is not updated here.
        BeanManager.getDeliveryRequestService().unVoidDeliveryRequest(selectedDrIds);
    }

    /**
     * 
     * Display the list of error messages in a dialog box,
     * if Display Error messages preference is set to TRUE.
     * 
     * @param messages MessageValidation messages to be displayed
     * @param e The ActionEvent
     */
    protected void showValidationMessagesIfNeeded(final List<Message> messages, final ActionEvent e) {
        if (messages != null && !messages.isEmpty()) {
	        // Nothing is shown unless the Display Error messages preference is on, even when there
	        // are messages.
	        if (GeneralPreferenceHelper.isDisplayErrorMessages()) {
	            String title = getResources().getString("dialog.validation.title", new Object[0]);
	            String baseMessage = getResources().getString("dialog.validation.message", new Object[0]);
	
	            // Remove duplicate messages
	            final List<Message> noDuplicateMsg = new ArrayList<Message>();
	            // Messages with the same id are shown once, and the first occurrence keeps its
	            // place in the order.
	            final Set<String> msgIds = new HashSet<String>();
	            for (Message msg : messages) {
	                if (msgIds.add(msg.getMessageId())) {
	                    noDuplicateMsg.add(msg);
	                }
	            }
	            String displayValue = BeanManager.getMessageDialog().getLocalizedMessagesAsString(baseMessage, noDuplicateMsg);
	            BeanManager.getMessageDialog().showLocalizedError(e, title, displayValue);
	        }
        }
    }

	@Override
	public void handleDesktopNotification(final DesktopNotification notification) {
		// For storage-state changes the target object is the DR id and the first message parameter
		// is the new StorageState.
		if(notification.getCategory() == NotificationCategory.STORAGE_STATE_CHANGE){
			final DeliveryRequestId drID = (DeliveryRequestId)notification.getTargetObject();
	        final StorageState storageState = (StorageState) notification.getMessageParameters().get(0);
            // The operating mode is read when the notification arrives, so the deferred branch
            // uses that mode, not the mode at the time it runs.
            final OperatingMode operatingMode = BeanManager.getOperatingModeService().getOperatingMode();
            // List changes happen on the event dispatch thread: directly when already on it,
            // otherwise through invokeLater.
            if (EventQueue.isDispatchThread()) {
                int rowNo = indexOfID(drID);
                if (rowNo == -1) {
                    return;
                }
                boolean removeFromList = false;
                B model = getList().get(rowNo);
                // In LOCAL mode, an ACCEPTED or REJECTED DR whose storage became REMOTE leaves the
                // list. Every other DR has its storageState updated and is passed to add.
                if (operatingMode == OperatingMode.LOCAL && storageState == StorageState.REMOTE) {
                    DeliveryRequestStatus status = (DeliveryRequestStatus) model.getValue("status");
                    if (DeliveryRequestStatus.ACCEPTED.equals(status) || DeliveryRequestStatus.REJECTED.equals(status)) {
                        removeFromList = true;
                    }
                }
                if (removeFromList) {
                    removeID(drID);
                } else {
                    model.setValue("storageState", storageState);
                    add(model);
                }
		    } else {
                EventQueue.invokeLater(new Runnable() {
					@Override
                    public void run() {
                        // The row is looked up again when the task runs, because the list may have
                        // changed since the notification was queued; a DR no longer present is
                        // ignored.
                        int rowNo = DRListModel.this.indexOfID(drID);
                        if (rowNo == -1) {
                            return;
                        }
                        boolean removeFromList = false;
                        B model = getList().get(rowNo);
                        if (operatingMode == OperatingMode.LOCAL && storageState == StorageState.REMOTE) {
                            DeliveryRequestStatus status = (DeliveryRequestStatus) model.getValue("status");
                            if (DeliveryRequestStatus.ACCEPTED.equals(status) || DeliveryRequestStatus.REJECTED.equals(status)) {
                                removeFromList = true;
                            }
                        }
                        if (removeFromList) {
                            removeID(drID);
                        } else {
                            model.setValue("storageState", storageState);
                            add(model);
                        }
                    }
                });
            }
		}
		
		
		// A switch of local mode clears the list, the ids and the stats.
		if(notification.getCategory() == NotificationCategory.SYSTEM && notification.getMessageIdentifier() == ClientNotificationType.LOCAL_MODE_CHANGE){
			if (EventQueue.isDispatchThread()) {
				this.reset();
			} else {
				EventQueue.invokeLater(new Runnable() {
					@Override
					public void run() {
						DRListModel.this.reset();
					}
				});
			}
		}

		if(notification.getCategory() == NotificationCategory.DRPRINT){
			// Only the print message M7059 and printer configuration errors are handled here.
			if(ApplicationMessages.M7059.equals(notification.getMessageIdentifier())
               || ClientCommonExceptionId.PRINTER_CONFIG_ERROR.equals(notification.getMessageIdentifier())) {
                DeliveryRequest tempDr;
				// The target may be a DrHolder, a DeliveryRequest or a DeliveryRequestId; any
				// other type is ignored.
				if (notification.getTargetObject() instanceof DrHolder) {
				    final DrHolder holder = (DrHolder)notification.getTargetObject();
                    tempDr = holder.getDeliveryRequest(BeanManager.getDeliveryRequestService());
                    holder.getId();
				} else if (notification.getTargetObject() instanceof DeliveryRequest) {
                    tempDr = (DeliveryRequest)notification.getTargetObject();
                    tempDr.getId();
                } else if (notification.getTargetObject() instanceof DeliveryRequestId) {
                    final DeliveryRequestId tempDrId = (DeliveryRequestId) notification.getTargetObject();
                    tempDr = BeanManager.getDeliveryRequestService().getDeliveryRequest(tempDrId);
                } else {
                    return;
                }
				// A final copy is needed so the Runnable below can capture it.
				final DeliveryRequest dr = tempDr;
                if (EventQueue.isDispatchThread()) {
                    // The DR is added only when drBelongsInList accepts it.
                    if (drBelongsInList(tempDr)) {
                        add(wrap(dr));
                    }
                } else {
                    EventQueue.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            if (drBelongsInList(dr)) {
                                add(wrap(dr));
                            }
                        }
                    });
                }
            }
		}
	}

	/**
	 * A DR already held by the list always belongs, whatever its job or status. Otherwise it must
	 * be in this list's job, and reconciled DRs are accepted only by a history job.
	 */
	private boolean drBelongsInList(DeliveryRequest dr){
		// Delivery Request is already in the list.
		if(drIds.contains(dr.getId())){
			return true;
		}
		
		JobId jobID = dr.getJobId();
		JobId listJobID = jobModel.getBean().getBean().getId();
		// Delivery Request isn't in the same job as the list is representing
		if(!jobID.equals(listJobID)){
			return false;
		}
		
		// Delivery Request belongs to this job, but reconciled ones only belong in the history list.
		if(!jobModel.isHistoryJob() && DeliveryRequestStatus.RECONCILED.equals(dr.getStatus())){
			return false;
		}
		
		return true;		
	}
	
	/**
	 * Returns the manifest display adapter.
	 * @return the manifest display adapter
	 */
	public ManifestDisplayAdapter getManifestDisplayAdapter() {
		return manifestDisplayAdapter;
	}
	
	/**
	 * If manifest is selected in the list, this property would return <code>true</code>. 
	 * This property determines if DR details panel or Manifest details panel would be visible
	 * in Work Area view. 
	 * @return the value of <code>isManifestSelected</code>
	 */
	public boolean isManifestSelected() {
		return  manifestDisplayAdapter.getBean() != null;
	}
	
	/**
	 * Returns the currently selected manifest.
	 * @return the selected manifest, or <code>null</code> if none is selected
	 */
	public InductionSetHeaderModel getSelectedManifest() {
		return manifestDisplayAdapter.getBean();
	}
	
	/**
	 * @return the advanced search adapter.
	 */
	public AdvancedSearchAdapter getAdvancedSearchAdapter() {
		return advancedSearchAdapter;
	}

	/**
	 * Sets the selected manifest and fires a change of <code>manifestSelected</code>.
	 * @param manifest the manifest to select, or <code>null</code>
	 */
	public void setSelectedManifest(final InductionSetHeaderModel manifest) {
		// The old value is taken before the bean changes so the event carries both the previous
		// and the new selection state.
		final boolean oldSelected = isManifestSelected();
		manifestDisplayAdapter.setBean(manifest);
		firePropertyChange("manifestSelected", oldSelected, isManifestSelected());
	}
}
