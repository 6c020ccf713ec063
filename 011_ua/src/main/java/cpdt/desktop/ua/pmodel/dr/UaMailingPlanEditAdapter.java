/*
 * Binds the mailing plan review tab to a UaMailingPlanModel bean: edit-template and search
 * properties, a lazily loaded list of delivery group models, and a multi-row selection over that
 * list. Search builds a SearchCriteria from the bound search properties and reloads the list from
 * DeliveryGroupService. Bulk update and delete run the service call on a SafeWorker while a
 * progress dialog is shown, then patch the affected rows in place, refresh the totals and ask the
 * parent DREditAdapter to reload. Selection changes recompute action enablement and visibility
 * flags. Setting a bean refreshes option lists before binding and clears all search and template
 * values after.
 */
package cpdt.desktop.ua.pmodel.dr;

import com.jgoodies.binding.list.SelectionInList;
import com.jgoodies.binding.value.ValueModel;
import com.jgoodies.uif.util.SafeWorker;
import com.jgoodies.uif.util.WindowUtils;

import cpdt.client.exception.ClientCommonException;
import cpdt.client.lazylist.EntityAdapterFactory;
import cpdt.client.lazylist.LazyList;
import cpdt.client.lazylist.LazyListInternal;
import cpdt.client.lazylist.impl.LazyListAdapter;
import cpdt.client.sortvalueextractor.SortValueExtractor;
import cpdt.client.ua.dg.DeliveryGroupService;
import cpdt.client.ua.dg.SearchCriteria;
import cpdt.client.ua.dg.SearchField;
import cpdt.desktop.comparators.I18dDescriptionComparator;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.lazyeventlist.LazyEventList;
import cpdt.desktop.lazyeventlist.LazyEventListReloader;
import cpdt.desktop.notification.MessageDialog;
import cpdt.desktop.pmodel.converters.NullItemConverter;
import cpdt.desktop.pmodel.converters.RegionToStringConverter;
import cpdt.desktop.pmodel.wrapper.WrappedBeanAdapter;
import cpdt.desktop.ua.UAResourceHelper;
import cpdt.desktop.ua.pmodel.dr.propertychangehandlers.mailingplan.ClearReference1ChangeHandler;
import cpdt.desktop.ua.pmodel.dr.propertychangehandlers.mailingplan.ClearReference2ChangeHandler;
import cpdt.desktop.ua.pmodel.dr.propertychangehandlers.mailingplan.DISearchCriteriaChangeHandler;
import cpdt.desktop.ua.pmodel.dr.propertychangehandlers.mailingplan.DISearchDateChangeHandler;
import cpdt.desktop.ua.pmodel.dr.propertychangehandlers.mailingplan.DISearchDateStringChangeHandler;
import cpdt.desktop.ua.pmodel.dr.propertychangehandlers.mailingplan.DISearchInChangeHandler;
import cpdt.desktop.ua.pmodel.dr.propertychangehandlers.mailingplan.DISearchProvinceChangeHandler;
import cpdt.desktop.ua.pmodel.dr.propertychangehandlers.mailingplan.DIStatusFilterChangeHandler;
import cpdt.desktop.ua.pmodel.dr.propertychangehandlers.mailingplan.DepositDateTypeChangeHandler;
import cpdt.desktop.ua.pmodel.dr.propertychangehandlers.mailingplan.EditMailingPlanVisibleChangeHandler;
import cpdt.desktop.ua.pmodel.dr.propertychangehandlers.mailingplan.Reference1ChangeHandler;
import cpdt.desktop.ua.pmodel.dr.propertychangehandlers.mailingplan.Reference2ChangeHandler;
import cpdt.desktop.ua.util.DepositDateTypeUtil;
import cpdt.desktop.ua.util.SearchInUtil;
import cpdt.desktop.ua.view.workarea.dr.reviewtab.DIEditor;
import cpdt.desktop.ua.view.workarea.dr.reviewtab.ExportDeliveryGroupWizard;
import cpdt.desktop.util.ActionProvider;
import cpdt.desktop.util.ActionRegistry;
import cpdt.desktop.util.Editor;
import cpdt.desktop.util.OutletUtil;
import cpdt.desktop.util.ResourceHelper;
import cpdt.desktop.view.util.ProgressDialog;
import cpdt.domain.common.CountryCode;
import cpdt.domain.common.DeliveryRequestId;
import cpdt.domain.common.OutletId;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.dr.DepositDateType;
import cpdt.domain.geography.Region;
import cpdt.domain.mailing.DeliveryGroupId;
import cpdt.domain.mailing.MailingConst;
import cpdt.domain.ua.deliverygroup.DeliveryGroup;
import cpdt.domain.ua.deliverygroup.DeliveryGroupBulkEditTemplate;
import cpdt.domain.ua.deliverygroup.SortCriteria;
import cpdt.rule.util.ApplicationMessages;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.swing.Action;
import javax.swing.DefaultListSelectionModel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Starts with no bean; the parent DREditAdapter supplies the delivery request id, writability and
 * the piece edit adapter, and is told to reload after every change made here.
 */
public class UaMailingPlanEditAdapter extends WrappedBeanAdapter<UaMailingPlanModel> implements ActionProvider,
		ActivatableAdapter {
	/**
	 * Created empty on first access and bound to the "searchIn" property;
	 * updateSearchInSelectionInList fills it.
	 */
	private SelectionInList<SearchField> searchInSelectionInList;

	public static final String ACTION_SEARCH_MAILPLAN = "drPanel.reviewTab.searchDI";
	public static final String ACTION_EDIT_DI_LOCATION = "drPanel.reviewTab.editDILocation";
	public static final String ACTION_EDIT_DI_PIECES = "drPanel.reviewTab.editViewDIPieces";
	public static final String ACTION_UPDATE_DI = "drPanel.reviewTab.updateDI";
	public static final String ACTION_CANCEL_DI_CHANGES = "drPanel.reviewTab.cancelDIChange";
	public static final String ACTION_DELETE_DI = "drPanel.reviewTab.deleteDI";
	public static final String ACTION_UPDATE_ALL_DIS = "drPanel.reviewTab.updateAllDIs";
	public static final String ACTION_EXPORT_ERROR_DIS = "drPanel.reviewTab.exportErrorDIs";
	public static final String ACTION_DELETE_ERROR_DIS = "drPanel.reviewTab.deleteErrorDIs";

	private DREditAdapter drEditAdapter;
	private transient ActionRegistry actionRegistry;
	/**
	 * Edits go through this event list, but row indexes are mapped to ids with
	 * lazyBackingList.getID and indexFromID, so the two must stay index-aligned.
	 */
	private final transient LazyEventList<DeliveryGroupModel, DeliveryGroupId> deliveryGroupList;
	/**
	 * Row indexes into deliveryGroupList; several separate ranges may be selected at once.
	 */
	private final transient ListSelectionModel deliveryGroupSelection;
	private final transient EntityAdapterFactory<DeliveryGroup, DeliveryGroupModel> dgAdapterFactory;
	/**
	 * Wraps the service's DeliveryGroup lazy list and exposes each entity as a DeliveryGroupModel
	 * built by dgAdapterFactory.
	 */
	private final transient LazyListInternal<DeliveryGroupModel, DeliveryGroupId> lazyBackingList;

	private SelectionInList<OutletId> depositLocationSelectionInList;
	private SelectionInList<DepositDateType> depositDateTypeSelectionInList;
	private SelectionInList<Region> regionSelectionInList;
	/**
	 * Holds the province search value as a String in "diSearchProvince" while the combo works with
	 * Region objects; collectSearchCriteria reads that String back.
	 */
	private RegionToStringConverter regionValueModel = null;
	/**
	 * Static, so one comparator instance is shared by every adapter; it orders the province list
	 * once per instance.
	 */
	private static I18dDescriptionComparator regionSorter = new I18dDescriptionComparator();
	private SelectionInList<Before11> depositBefore11SelectionInList;

	private final transient DeliveryGroupService deliveryGroupService;

	/**
	 * Recomputed only by updateDeliveryInstallationTotals; mailingPlanRegenerated picks its
	 * notification from numberOfDIsInError.
	 */
	int totalNumberOfDIs = 0;
	int numberOfDIsInError = 0;

	/**
	 * Captured once at construction and used to format the totals message.
	 */
	private Locale locale;
	/**
	 * True only while deleteDeliveryGroups removes rows, so that updateDeliveryInstallationTotals
	 * is not the only guard: updateEnablementProperties returns at once if called during the
	 * removals, for example from the selection listener.
	 */
	private boolean deleteInProgress = false;

	/**
	 * The service is fetched before the lazy list because the list is created by it; property
	 * handlers and the province list come last, after super has set up the value models they bind
	 * to.
	 */
	public UaMailingPlanEditAdapter(DREditAdapter drEditAdapter) {
		super((UaMailingPlanModel) null, true);
		this.drEditAdapter = drEditAdapter;

		deliveryGroupService = (DeliveryGroupService) BeanManager.getBean(BeanManager.BeanNames.deliveryGroupService);

		deliveryGroupSelection = new DefaultListSelectionModel();
		deliveryGroupSelection.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		deliveryGroupSelection.addListSelectionListener(new DeliveryGroupSelectionListener());
		dgAdapterFactory = new DeliveryGroupModelFactory();

		// The initial list comes empty from the service; searchDI fills it.
		LazyListInternal<DeliveryGroup, DeliveryGroupId> innerLazyList = (LazyListInternal<DeliveryGroup, DeliveryGroupId>) deliveryGroupService.createLazyList();
		lazyBackingList = new LazyListAdapter<DeliveryGroupModel, DeliveryGroup, DeliveryGroupId>(DeliveryGroupModel.class,
				innerLazyList, dgAdapterFactory);

		deliveryGroupList = new LazyEventList<DeliveryGroupModel, DeliveryGroupId>(lazyBackingList);

		// The registry is given this adapter and the UA resource map; all enable, disable and
		// lookup calls here go through it by action name.
		actionRegistry = new ActionRegistry(this, UAResourceHelper.getResourceMap());

		locale = BeanManager.getClientState().getLocale();

		registerPropertyChangeHandlers();

		initializeProvinceSelection();
	}

	private void registerPropertyChangeHandlers() {
		registerPropertyChangeHandler(new Reference1ChangeHandler());
		registerPropertyChangeHandler(new ClearReference1ChangeHandler());
		registerPropertyChangeHandler(new Reference2ChangeHandler());
		registerPropertyChangeHandler(new ClearReference2ChangeHandler());
		registerPropertyChangeHandler(new EditMailingPlanVisibleChangeHandler());
		registerPropertyChangeHandler(new DISearchInChangeHandler());
		registerPropertyChangeHandler(new DISearchCriteriaChangeHandler());
		registerPropertyChangeHandler(new DISearchDateChangeHandler());
		registerPropertyChangeHandler(new DISearchDateStringChangeHandler());
		registerPropertyChangeHandler(new DISearchProvinceChangeHandler());
		registerPropertyChangeHandler(new DIStatusFilterChangeHandler());
		registerPropertyChangeHandler(new DepositDateTypeChangeHandler());
	}

	/**
	 * Walks every index from the lowest to the highest selected row and keeps only the selected
	 * ones, so gaps are skipped: with rows 1, 2 and 5 selected it checks 1 to 5 and returns the
	 * ids of rows 1, 2 and 5. No selection gives an empty list. The list is new, and
	 * deleteDeliveryGroups removes items from it.
	 */
	public List<DeliveryGroupId> getSelectedDGIDs() {
		List<DeliveryGroupId> selected = new ArrayList<DeliveryGroupId>();
		if (!deliveryGroupSelection.isSelectionEmpty()) {
			for (int idx = deliveryGroupSelection.getMinSelectionIndex(); idx <= deliveryGroupSelection
					.getMaxSelectionIndex(); idx++) {
				if (deliveryGroupSelection.isSelectedIndex(idx)) {
					selected.add(lazyBackingList.getID(idx));
				}
			}
		}
		return selected;
	}

	/**
	 * Returns a row only when exactly one is selected: rows 3 to 3 give 3, rows 3 and 4 give -1,
	 * and an empty selection gives -1 because the minimum index is then -1.
	 */
	public int getSingleSelectedDGRow() {
		int selIdx = deliveryGroupSelection.getMinSelectionIndex();
		if (selIdx != -1 && selIdx == deliveryGroupSelection.getMaxSelectionIndex()) {
			return selIdx;
		}
		return -1;
	}

	public ListSelectionModel getDeliveryGroupSelection() {
		return deliveryGroupSelection;
	}

	/**
	 * Created on first access with an empty list; the converter maps OutletUtil.NULL_OUTLET_ID in
	 * the combo to null in "depositSpecOutletId". updateDepositLocationList fills the list.
	 */
	public SelectionInList<OutletId> getDepositLocationSelectionInList() {
		if (depositLocationSelectionInList == null) {
			NullItemConverter<OutletId> converter = new NullItemConverter<OutletId>(getValueModel("depositSpecOutletId"));
			converter.setNullItem(OutletUtil.NULL_OUTLET_ID);
			depositLocationSelectionInList = new SelectionInList<OutletId>(new ArrayList<OutletId>(), converter);
		}
		return depositLocationSelectionInList;
	}

	/**
	 * Copies the piece edit adapter's outlets into a new list, so replacing this list does not
	 * replace the other one. The cast requires the piece edit adapter to be a DSEditAdapter.
	 */
	protected void updateDepositLocationList() {
		DSEditAdapter dsEditAdapter = (DSEditAdapter) drEditAdapter.getPieceEditAdapter();
		List<OutletId> outlets = new ArrayList<OutletId>(dsEditAdapter.getDepositLocationSelectionInList()
				.getList());
		getDepositLocationSelectionInList().setList(outlets);
	}

	/**
	 * The search fields and outlets are reloaded before the new bean's values are bound, so the
	 * combos already hold the current choices; a null bean skips this.
	 */
	@Override
	protected void beforeSetBean(UaMailingPlanModel newBean) {
		super.beforeSetBean(newBean);
		if (newBean != null) {
			updateSearchInSelectionInList();
			updateDepositLocationList();
		}
	}

	/**
	 * clearAll runs last, so after every bean switch the search, the template and the result list
	 * start empty, with enablement matching that empty list.
	 */
	@Override
	protected void afterSetBean(UaMailingPlanModel newBean) {
		super.afterSetBean(newBean);

		updateActionEnablement();
		updateEnablementProperties();
		updateDeliveryInstallationTotals();
		clearAll();
	}

	public void disableAction(String actionName) {
		actionRegistry.disableAction(actionName);
	}

	public void enableAction(String actionName) {
		actionRegistry.enableAction(actionName);
	}

	public Action getAction(String actionName) {
		return actionRegistry.getAction(actionName);
	}

	/**
	 * The leading null entry is the "no date type" choice; clearEditTemplateValues resets the
	 * property to null, which selects it.
	 */
	public SelectionInList<DepositDateType> getDepositDateTypeSelectionInList() {
		if (depositDateTypeSelectionInList == null) {
			ValueModel valueModel = getValueModel("depositSpecDepositDateType");
			List<DepositDateType> list = new ArrayList<DepositDateType>();
			list.add(null);
			list.addAll(DepositDateTypeUtil.getDepositDateTypeList());
			depositDateTypeSelectionInList = new SelectionInList<DepositDateType>(list, valueModel);
		}
		return depositDateTypeSelectionInList;
	}

	/**
	 * NO_CHANGE is the default restored by clearEditTemplateValues; updateDeliveryGroups turns the
	 * choice into the early deposit flags.
	 */
	public SelectionInList<Before11> getDepositBefore11SelectionInList() {
		if (depositBefore11SelectionInList == null) {
			ValueModel valueModel = getValueModel("before11Selection");
			List<Before11> list = new ArrayList<Before11>();
			list.add(Before11.NO_CHANGE);
			list.add(Before11.SET);
			list.add(Before11.CLEAR);
			depositBefore11SelectionInList = new SelectionInList<Before11>(list, valueModel);
		}

		return depositBefore11SelectionInList;
	}

	/**
	 * Called once from the constructor: the Canadian regions are sorted, and the converter and the
	 * combo are given the same sorted list.
	 */
	private void initializeProvinceSelection() {
		Collection<Region> regions = BeanManager.getGeographyService().getRegions(CountryCode.CANADA);
		List<Region> regionList = new ArrayList<Region>(regions);
		Collections.sort(regionList, regionSorter);

		regionValueModel = new RegionToStringConverter(getValueModel("diSearchProvince"));
		regionValueModel.setRegions(regionList);

		regionSelectionInList = new SelectionInList<Region>(regionList, regionValueModel);
	}

	public SelectionInList<Region> getRegionSelectionInList() {
		return (regionSelectionInList);
	}

	public LazyEventList<DeliveryGroupModel, DeliveryGroupId> getDeliveryGroupList() {
		return deliveryGroupList;
	}

	public void sendPremiumNotification() {
		drEditAdapter.sendPremiumNotification();
	}

	public void sendSSDNotification() {
		drEditAdapter.sendSSDNotification();
	}

	public void updatePremiumFeaturesFlag() {
		UaMailingPlanModel model = getBean();
		if (model == null) {
			return;
		}
	}

	/**
	 * Refreshes flags and shows the search input for the current "searchIn" value each time the
	 * tab is activated; it never refuses activation.
	 */
	@Override
	public boolean activateAdapter() {
		updateEnablementProperties();
		updateSearchFieldVisibility((SearchField) getValue("searchIn"));
		return true;

	}

	/**
	 * Exactly one of the three search inputs is made visible: the date field for the two date
	 * searches, the province combo for province, and the free-text criteria for every other field
	 * and for null.
	 */
	public void updateSearchFieldVisibility(SearchField searchField) {

		if (searchField != null) {
			switch (searchField) {
			case deliveryStartDate:
			case depositDate:
				setValue("diSearchCriteriaVisible", false);
				setValue("diSearchDateVisible", true);
				setValue("diSearchProvinceVisible", false);
				break;
			case province:
				setValue("diSearchCriteriaVisible", false);
				setValue("diSearchDateVisible", false);
				setValue("diSearchProvinceVisible", true);
				break;
			default:
				setValue("diSearchCriteriaVisible", true);
				setValue("diSearchDateVisible", false);
				setValue("diSearchProvinceVisible", false);
				break;
			}
		} else {
			setValue("diSearchCriteriaVisible", true);
			setValue("diSearchDateVisible", false);
			setValue("diSearchProvinceVisible", false);
		}
	}

	/**
	 * Never refuses deactivation.
	 */
	@Override
	public boolean deactivateAdapter() {
		return true;
	}

	public SelectionInList<SearchField> getSearchInSelectionInList() {
		if (searchInSelectionInList == null) {
			searchInSelectionInList = new SelectionInList<SearchField>(new ArrayList<SearchField>(),
					getValueModel("searchIn"));
		}
		return searchInSelectionInList;
	}

	/**
	 * Replaces the option list; the selection itself stays in "searchIn".
	 */
	public void updateSearchInSelectionInList() {
		getSearchInSelectionInList().setList(SearchInUtil.getSearchInList());
	}

	/**
	 * Restores the "no change" template: null values, both clear flags false and NO_CHANGE for
	 * early deposit.
	 */
	private void clearEditTemplateValues() {
		setValue("depositSpecOutletId", null);
		setValue("dateOfDeposit", null);
		setValue("dateOfDepositInterrimValue", null);
		setValue("depositSpecDepositDateType", null);
		setValue("reference1", null);
		setValue("reference2", null);
		setValue("clearReference1", false);
		setValue("clearReference2", false);
		setValue("before11Selection", Before11.NO_CHANGE);
	}

	/**
	 * Resets the template, the search inputs and the status filter to ALL, empties the results and
	 * recomputes enablement.
	 */
	public void clearAll() {
		clearEditTemplateValues();
		setValue("diSearchCriteria", null);
		setValue("diSearchDate", null);
		setValue("diSearchDateString", null);
		setValue("diSearchProvince", null);
		setValue("statusFilterSelection", StatusFilter.ALL);
		updateSearchInSelectionInList();
		// Setting null first guarantees that switching to province fires a change even when
		// "searchIn" already holds province.
		setValue("searchIn", null);
		setValue("searchIn", SearchField.province);
		deliveryGroupList.clear();
		updateActionEnablement();
	}

	/**
	 * Applies the current template only to the selected rows.
	 */
	@com.jgoodies.uif.application.Action(name = ACTION_UPDATE_DI)
	public void updateDI(ActionEvent evt) {
		List<DeliveryGroupId> deliveryGroupIds = getSelectedDGIDs();
		updateDeliveryGroups(evt, deliveryGroupIds);
	}

	/**
	 * Runs the bulk update away from the calling thread. Failures are kept in failed and exception
	 * for the caller to rethrow; updatedDGs stays null if the user declines the forced update.
	 */
	private class UpdateWorker extends SafeWorker<Object, Object> {
		private DeliveryRequestId drId;
		private Collection<DeliveryGroupId> dgIds;
		private DeliveryGroupBulkEditTemplate template;
		private ProgressDialog progressDialog;
		private ActionEvent evt;

		private boolean failed = false;
		private Throwable exception;
		private List<DeliveryGroup> updatedDGs;

		public UpdateWorker(DeliveryRequestId drId, Collection<DeliveryGroupId> dgIds,
				DeliveryGroupBulkEditTemplate template, ActionEvent evt) {
			this.drId = drId;
			this.dgIds = dgIds;
			this.template = template;
			this.evt = evt;
		}

		/**
		 * The dialog's parent window comes from the event source. The worker is started before
		 * open(true), and callers read its results right after start returns.
		 */
		public void start() {
			progressDialog = BeanManager.getProgressDialog();

			progressDialog.init(WindowUtils.getParent(evt),
					BeanManager.getNumberedMessages().getLocalizedString(ApplicationMessages.PLEASE_WAIT));
			execute();
			progressDialog.open(true);
		}

		@Override
		protected Object doInBackground() throws Exception {
			// The first attempt passes false as the last argument. M7167 marks that confirmation
			// is needed; any other ClientCommonException propagates and reaches failed().
			boolean printedFound = false;
			try {
				deliveryGroupService.bulkUpdateDeliveryGroup(drId, dgIds, template, false);
			} catch (ClientCommonException cce) {
				if (cce.getMessageId().equals(ApplicationMessages.M7167.getMessageId())) {
					printedFound = true;
				} else {
					throw cce;
				}
			}

			// On M7167 the user must confirm before the update is forced
			if (printedFound) {
				int result = BeanManager.getMessageDialog().showLocalizedOptionDialog(
						null,
						MessageDialog.DialogType.Question,
						new String[] {
								ResourceHelper.getString("dialog.options.Ok"),
								ResourceHelper.getString("dialog.options.Cancel") },
						ResourceHelper.getString("dialog.titles.Warning"), ApplicationMessages.M7167);

				// Only the first option (Ok, result 0) continues; any other result returns with
				// updatedDGs still null, which the caller treats as nothing to refresh.
				if (result != 0) {
					return null;
				}

				// Repeats the same update with true as the last argument after the user has
				// confirmed.
				deliveryGroupService.bulkUpdateDeliveryGroup(drId, dgIds, template, true);
			}
			// Fetches the stored groups again so the caller can replace rows with current data.
			updatedDGs = deliveryGroupService.getDeliveryGroups(new ArrayList<DeliveryGroupId>(dgIds));
			return null;
		}

		@Override
		protected void interrupted(InterruptedException e) {
			// Restores the interrupt flag that catching the exception cleared.
			Thread.currentThread().interrupt();
		}

		@Override
		protected void failed(Throwable e) {
			failed = true;
			exception = e;
		}

		@Override
		protected void finished() {
			// Closes the dialog opened in start, whether the work failed or succeeded.
			progressDialog.close(true);
		}

		public boolean isFailed() {
			return failed;
		}

		public Throwable getException() {
			return exception;
		}

		public List<DeliveryGroup> getUpdatedDGs() {
			return updatedDGs;
		}
	}

	/**
	 * Reads the "id" property of the parent adapter.
	 */
	private DeliveryRequestId getDrId() {
		return (DeliveryRequestId) drEditAdapter.getValue("id");
	}

	/**
	 * Also called with a null event from deleteDeliveryGroups to reset the template and selection
	 * after a delete.
	 */
	@com.jgoodies.uif.application.Action(name = ACTION_CANCEL_DI_CHANGES)
	public void cancelDIChange(ActionEvent evt) {
		clearEditTemplateValues();
		deliveryGroupSelection.clearSelection();
		updateActionEnablement();
	}

	/**
	 * Deletes only the selected rows, after confirmation.
	 */
	@com.jgoodies.uif.application.Action(name = ACTION_DELETE_DI)
	public void deleteDI(ActionEvent evt) {
		List<DeliveryGroupId> selectedDGIDs = getSelectedDGIDs();
		deleteDeliveryGroups(evt, selectedDGIDs);
	}

	/**
	 * The confirmation shows the id count (three selected rows give 3), and cancelling returns
	 * before the worker runs and before the final reload. A worker failure is rethrown, with
	 * checked exceptions wrapped in RuntimeException. Ids the service reports as not deleted are
	 * dropped, so their rows stay. The outer finally reloads the DR and enablement after success,
	 * failure or an exception.
	 */
	private void deleteDeliveryGroups(ActionEvent evt, List<DeliveryGroupId> deliveryGroupIds) {
		int result = BeanManager.getMessageDialog().showLocalizedOptionDialog(
				null,
				MessageDialog.DialogType.Question,
				new String[] {
						ResourceHelper.getString("dialog.options.Ok"),
						ResourceHelper.getString("dialog.options.Cancel") },
				ResourceHelper.getString("dialog.titles.Warning"),
				ApplicationMessages.DELETE_DELIVERY_INSTALLATION_CONFIRMATION, deliveryGroupIds.size());

		if (result != 0) {
			return;
		}

		try {
			DeleteWorker worker = new DeleteWorker(deliveryGroupIds, evt);
			worker.start();
			if (worker.isFailed()) {
				Throwable ex = worker.getException();
				if (ex != null) {
					if (ex instanceof RuntimeException) {
						throw (RuntimeException) ex;
					}
					throw new RuntimeException(ex);
				}
				return;
			}

			Collection<DeliveryGroupId> failedToDelete = worker.getFailedToDeleteDGs();
			if (failedToDelete != null) {
				// Mutates the passed list, so only rows actually deleted are removed below.
				deliveryGroupIds.removeAll(failedToDelete);
			}

			try {
				deleteInProgress = true;
				for (DeliveryGroupId dgID : deliveryGroupIds) {
					// The row is looked up again for each id because each removal shifts later
					// rows: with ids at rows 2 and 5, removing row 2 moves the second id to row 4,
					// which the new lookup returns.
					int row = lazyBackingList.indexFromID(dgID);
					deliveryGroupList.remove(row);
				}
			} finally {
				deleteInProgress = false;
			}
			deliveryGroupSelection.clearSelection();
			cancelDIChange(null);
			updateDeliveryInstallationTotals();
			drEditAdapter.getUaPrintLabelEditAdapter().mailingPlanUpdated();
		} finally {
			drEditAdapter.reloadDR();
			updateActionEnablement();
		}
	}

	/**
	 * Same pattern as UpdateWorker: the service's delete runs in the background and returns the
	 * ids it could not delete, which may be null.
	 */
	private class DeleteWorker extends SafeWorker<Object, Object> {
		private Collection<DeliveryGroupId> dgIds;
		private ProgressDialog progressDialog;
		private ActionEvent evt;

		private boolean failed = false;
		private Throwable exception;
		private Collection<DeliveryGroupId> failedToDelete;

		public DeleteWorker(Collection<DeliveryGroupId> dgIds, ActionEvent evt) {
			this.dgIds = dgIds;
			this.evt = evt;
		}

		public void start() {
			progressDialog = BeanManager.getProgressDialog();

			progressDialog.init(WindowUtils.getParent(evt),
					BeanManager.getNumberedMessages().getLocalizedString(ApplicationMessages.PLEASE_WAIT));
			execute();
			progressDialog.open(true);
		}

		@Override
		protected Object doInBackground() throws Exception {
			failedToDelete = deliveryGroupService.delete(dgIds);
			return null;
		}

		@Override
		protected void interrupted(InterruptedException e) {
			Thread.currentThread().interrupt();
		}

		@Override
		protected void failed(Throwable e) {
			failed = true;
			exception = e;
		}

		@Override
		protected void finished() {
			progressDialog.close(true);
		}

		public boolean isFailed() {
			return failed;
		}

		public Throwable getException() {
			return exception;
		}

		public Collection<DeliveryGroupId> getFailedToDeleteDGs() {
			return failedToDelete;
		}
	}

	/**
	 * Opens data maintenance at the favourite outlet node for the UA category before the outlet
	 * lists below are refreshed.
	 */
	@com.jgoodies.uif.application.Action(name = ACTION_EDIT_DI_LOCATION)
	public void selectLocation(ActionEvent evt) {
		BeanManager.getMainModel().openDataMaintenance("datamaintenance.favouriteOutlet.tree.node.name",
				MailingConst.UA_CATEGORY);
		// Reloads the outlets after the data maintenance window, so new favourites can be picked:
		// the piece edit adapter's list first (as its own Deposit Locations action does), then this
		// copy of it.
		DSEditAdapter dsEditAdapter = (DSEditAdapter) drEditAdapter.getPieceEditAdapter();
		dsEditAdapter.updateDepositLocationSelectionInList(dsEditAdapter.getBean());
		updateDepositLocationList();
	}

	/**
	 * Applies the template to every id currently loaded, then searches again with the current
	 * criteria so the rows are fetched again under the active filter. The search runs even when
	 * the update stopped early on a date error or a declined confirmation.
	 */
	@com.jgoodies.uif.application.Action(name = ACTION_UPDATE_ALL_DIS)
	public void updateAllDI(ActionEvent evt) {
		LazyListInternal<DeliveryGroupModel, DeliveryGroupId> deliveryGroupListData = deliveryGroupList
				.getData();
		List<DeliveryGroupId> deliveryGroupIds = deliveryGroupListData.getAllIDs();
		updateDeliveryGroups(evt, deliveryGroupIds);
		searchDI(evt);
	}

	/**
	 * Builds a DeliveryGroup carrying the template values, wraps it in a bulk template with the
	 * clear flags, and runs UpdateWorker on the given ids.
	 */
	private void updateDeliveryGroups(ActionEvent evt, List<DeliveryGroupId> deliveryGroupIds) {
		DeliveryGroup template = new DeliveryGroup();

		OutletId outletId = (OutletId) getValue("depositSpecOutletId");
		drEditAdapter.getPieceEditAdapter();
		// The special direct-to-DI outlet id sets the direct flag and a null deposit outlet; any
		// other value, null included, becomes the deposit outlet.
		if (DSEditAdapter.directToDIOutletId.equals(outletId)) {
			template.setDirectToDi(true);
			template.setDepositOutlet(null);
		} else {
			template.setDirectToDi(false);
			template.setDepositOutlet(outletId);
		}

		String interrimDate = (String) getValue("dateOfDepositInterrimValue");
		// Text was typed but no date value resulted: for example "abc" with a null "dateOfDeposit"
		// clears the text, shows M0002 and stops before any update. Blank text such as "  " goes
		// ahead with a null date.
		if (getValue("dateOfDeposit") == null && interrimDate != null && interrimDate.trim().length() > 0) {
			setValue("dateOfDepositInterrimValue", null);
			BeanManager.getMessageDialog().showLocalizedError(null, ApplicationMessages.M0002);
			return;
		}
		template.setDepositDate((Date) getValue("dateOfDeposit"));
		template.setDeliveryStartDate((Date) getValue("dateOfDeposit")); // populate
																			// with
																			// the
																			// same
																			// value
		template.setSpecifiedDateType((DepositDateType) getValue("depositSpecDepositDateType"));
		template.setReference1((String) getValue("reference1"));
		template.setReference2((String) getValue("reference2"));

		DeliveryGroupBulkEditTemplate bulkTemplate = new DeliveryGroupBulkEditTemplate(template);
		bulkTemplate.setClearRef1Requested((Boolean) getValue("clearReference1"));
		bulkTemplate.setClearRef2Requested((Boolean) getValue("clearReference2"));

		// A null choice leaves both early deposit flags at whatever the new objects start with.
		Before11 before11 = (Before11) getValue("before11Selection");
		if (before11 != null) {
			switch (before11) {
			case NO_CHANGE:
				template.setEarlyDeposit(false);
				bulkTemplate.setClearEarlyDeposit(false);
				break;
			case CLEAR:
				template.setEarlyDeposit(false);
				bulkTemplate.setClearEarlyDeposit(true);
				break;
			case SET:
				template.setEarlyDeposit(true);
				bulkTemplate.setClearEarlyDeposit(false);
				break;
			}
		}

		// Same failure handling as deleteDeliveryGroups; the finally reloads the DR even after an
		// error or a declined confirmation.
		try {
			UpdateWorker worker = new UpdateWorker(getDrId(), deliveryGroupIds, bulkTemplate, evt);
			worker.start();
			if (worker.isFailed()) {
				Throwable ex = worker.getException();
				if (ex != null) {
					if (ex instanceof RuntimeException) {
						throw (RuntimeException) ex;
					}
					throw new RuntimeException(ex);
				}
				return;
			}

			List<DeliveryGroup> updatedDGs = worker.getUpdatedDGs();

			// Null means the user declined the forced update, so no rows are replaced.
			if (updatedDGs == null) {
				return;
			}

			// Each returned group replaces its row, located by id; null entries are skipped.
			for (DeliveryGroup dg : updatedDGs) {
				if (dg != null) {
					DeliveryGroupId id = dg.getId();
					int idx = lazyBackingList.indexFromID(id);
					deliveryGroupList.set(idx, new DeliveryGroupModel(dg));
				}
			}

			updateDeliveryInstallationTotals();
			drEditAdapter.getUaPrintLabelEditAdapter().mailingPlanUpdated();
		} finally {
			drEditAdapter.reloadDR();
			updateActionEnablement();
		}
	}

	/**
	 * The wizard gets the criteria of the current search fields, not the ones behind the loaded
	 * rows.
	 */
	@com.jgoodies.uif.application.Action(name = ACTION_EXPORT_ERROR_DIS)
	public void exportDI(ActionEvent evt) {
		SearchCriteria searchCriteria = collectSearchCriteria();
		ExportDeliveryGroupWizard wizard = new ExportDeliveryGroupWizard(drEditAdapter, searchCriteria);
		wizard.showWizard();
	}

	/**
	 * Deletes every loaded id. searchDI enables this only when the loaded search used the ERRORS
	 * filter and found rows.
	 */
	@com.jgoodies.uif.application.Action(name = ACTION_DELETE_ERROR_DIS)
	public void deleteErrorDI(ActionEvent evt) {
		LazyListInternal<DeliveryGroupModel, DeliveryGroupId> deliveryGroupListData = deliveryGroupList
				.getData();
		List<DeliveryGroupId> allIDs = deliveryGroupListData.getAllIDs();
		deleteDeliveryGroups(evt, allIDs);
	}

	/**
	 * Clears the list, loads the first result set unsorted (null extractor), installs the reloader
	 * for later reloads, and then recomputes update-all, the error actions and the totals.
	 */
	@com.jgoodies.uif.application.Action(name = ACTION_SEARCH_MAILPLAN)
	public void searchDI(ActionEvent evt) {
		final SearchCriteria searchCriteria = collectSearchCriteria();
		// The criteria are fixed when the search runs, so later reloads through the list repeat
		// this search even if the search fields change.
		LazyEventListReloader<DeliveryGroup, SortCriteria> reloader = new LazyEventListReloader<DeliveryGroup, SortCriteria>() {
			@Override
			public LazyList<DeliveryGroup> reload(SortValueExtractor<DeliveryGroup, SortCriteria> sortValueExtractor) {
				return deliveryGroupService.find((DeliveryRequestId) drEditAdapter.getValue("id"), searchCriteria,
						sortValueExtractor);
			}
		};

		deliveryGroupList.clear();

		LazyListInternal<DeliveryGroup, DeliveryGroupId> innerLazyList = (LazyListInternal<DeliveryGroup, DeliveryGroupId>) deliveryGroupService.createLazyList();
		innerLazyList.addAll(reloader.reload(null));
		LazyListAdapter<DeliveryGroupModel, DeliveryGroup, DeliveryGroupId> models = new LazyListAdapter<DeliveryGroupModel, DeliveryGroup, DeliveryGroupId>(
				DeliveryGroupModel.class, innerLazyList, dgAdapterFactory);

		deliveryGroupList.addAll(models);
		deliveryGroupList.setReloader(reloader);

		if (!deliveryGroupList.isEmpty()) {
			// Flipping the flag makes every non-empty reload fire a change, even if the previous
			// search also found rows; the property must hold a non-null Boolean.
			setValue("deliveryGroupListReloaded", !(Boolean) getValue("deliveryGroupListReloaded"));
			enableAction(ACTION_UPDATE_ALL_DIS);
		} else {
			disableAction(ACTION_UPDATE_ALL_DIS);
		}
		updateDeliveryInstallationTotals();
		// Only the ERRORS filter sets the valid-excluded flag without the invalid-excluded flag,
		// so export and delete of errors are offered only for error-only results.
		if (searchCriteria.isValidExcluded() && !searchCriteria.isInvalidExcluded() && !deliveryGroupList.isEmpty()) {
			enableAction(ACTION_EXPORT_ERROR_DIS);
			enableAction(ACTION_DELETE_ERROR_DIS);
		} else {
			disableAction(ACTION_EXPORT_ERROR_DIS);
			disableAction(ACTION_DELETE_ERROR_DIS);
		}
	}

	/**
	 * "searchIn" must be non-null here, because switching on a null enum throws
	 * NullPointerException; clearAll sets it to province. The query string comes from the input
	 * matching the field.
	 */
	private SearchCriteria collectSearchCriteria() {
		SearchCriteria searchCriteria = new SearchCriteria();
		SearchField searchField = (SearchField) getValue("searchIn");
		StatusFilter statusFilter = (StatusFilter) getValue("statusFilterSelection");
		String criteria = null;

		switch (searchField) {
		case deliveryStartDate:
		case depositDate:
			criteria = (String) getValue("diSearchDateString");
			break;
		case province:
			criteria = (String) getValue("diSearchProvince");
			break;
		default:
			criteria = (String) getValue("diSearchCriteria");
			break;
		}

		searchCriteria.setQueryString(criteria);

		boolean excludeValid = false;
		boolean excludeErrors = false;

		// ALL excludes nothing, VALID excludes invalid groups, ERRORS excludes valid ones, and a
		// null filter behaves like ALL.
		if (statusFilter != null) {
			switch (statusFilter) {
			case ALL:
				excludeValid = false;
				excludeErrors = false;
				break;
			case VALID:
				excludeValid = false;
				excludeErrors = true;
				break;
			case ERRORS:
				excludeValid = true;
				excludeErrors = false;
				break;
			}
		}
		searchCriteria.setInvalidExcluded(excludeErrors);
		searchCriteria.setValidExcluded(excludeValid);
		searchCriteria.setSearchField(searchField);
		return searchCriteria;
	}

	/**
	 * Search is always enabled. A writable DR enables the location and update-all actions, and the
	 * row actions only with a selection. Editing pieces depends only on a single selected row,
	 * since the editor opens read-only for a non-writable DR. An empty list finally disables
	 * update-all and both error actions; this method never enables the error actions.
	 */
	public void updateActionEnablement() {
		enableAction(ACTION_SEARCH_MAILPLAN);
		if (!drEditAdapter.isDRWritable()) {
			disableAction(ACTION_UPDATE_DI);
			disableAction(ACTION_CANCEL_DI_CHANGES);
			disableAction(ACTION_DELETE_DI);
			disableAction(ACTION_EDIT_DI_LOCATION);
			disableAction(ACTION_UPDATE_ALL_DIS);
		} else {
			enableAction(ACTION_EDIT_DI_LOCATION);
			enableAction(ACTION_UPDATE_ALL_DIS);
			if (!deliveryGroupSelection.isSelectionEmpty()) {
				enableAction(ACTION_UPDATE_DI);
				enableAction(ACTION_CANCEL_DI_CHANGES);
				enableAction(ACTION_DELETE_DI);
			} else {
				disableAction(ACTION_UPDATE_DI);
				disableAction(ACTION_CANCEL_DI_CHANGES);
				disableAction(ACTION_DELETE_DI);
			}
		}

		if (getSingleSelectedDGRow() == -1) {
			disableAction(ACTION_EDIT_DI_PIECES);
		} else {
			enableAction(ACTION_EDIT_DI_PIECES);
		}

		if (deliveryGroupList.isEmpty()) {
			disableAction(ACTION_DELETE_ERROR_DIS);
			disableAction(ACTION_UPDATE_ALL_DIS);
			disableAction(ACTION_EXPORT_ERROR_DIS);
		}
	}

	/**
	 * Does nothing without a DR bean or while a delete is in progress. Shows generate or edit
	 * depending on whether the DR has delivery groups, and then sets the mailing plan and label
	 * flags on the parent.
	 */
	public void updateEnablementProperties() {
		if (drEditAdapter.getBean() == null || drEditAdapter.getBean().getBean() == null || deleteInProgress) {
			return;
		}
		if (deliveryGroupService.hasDeliveryGroups(drEditAdapter.getBean().getBean().getId())) {
			setValue("generateMailingPlanVisible", false);
			setValue("editMailingPlanVisible", true);
		} else {
			setValue("generateMailingPlanVisible", true);
			setValue("editMailingPlanVisible", false);
		}
		// m1439Visible is true only for one selected row while a valid mailing plan exists and
		// that group now has fewer pieces than it started with: total 80 against original 100
		// gives true, and 100 against 100 gives false.
		int selectedDGRow = getSingleSelectedDGRow();
		if (selectedDGRow == -1) {
			setValue("m1439Visible", false);
		} else {
			boolean isMailingPlanInvalidated = drEditAdapter.isMailingPlanInvalidated();
			boolean isMailingPlanExists = drEditAdapter.mailingPlanExists();
			if (isMailingPlanInvalidated || !isMailingPlanExists) {
				setValue("m1439Visible", false);
			} else {
				// Fetches the group from the service again instead of trusting the row's model.
				DeliveryGroup dg = deliveryGroupService.getDeliveryGroup(lazyBackingList.getID(selectedDGRow));
				if (dg != null && dg.getTotalPieces() < dg.getOriginalPieceCount()) {
					setValue("m1439Visible", true);
				} else {
					setValue("m1439Visible", false);
				}
			}
		}

		// Label calculation is flagged only when a valid mailing plan exists and the calculation
		// is done.
		if (drEditAdapter.mailingPlanExists() && !drEditAdapter.isMailingPlanInvalidated()) {

			drEditAdapter.setMailingPlanGenerated(true);
			if (drEditAdapter.isCalculationDone()) {
				drEditAdapter.setLabelsCalculation(true);
			} else {
				drEditAdapter.setLabelsCalculation(false);
			}
		} else {
			drEditAdapter.setMailingPlanGenerated(false);
			drEditAdapter.setLabelsCalculation(false);
		}
	}

	/**
	 * Works only with exactly one selected row. The id is taken before editing so the group can be
	 * fetched again afterwards; cancelling leaves the row, totals and DR untouched. The cast to
	 * DIEditor requires that bean type.
	 */
	@com.jgoodies.uif.application.Action(name = ACTION_EDIT_DI_PIECES)
	public void lauchDIEditorWin(ActionEvent evt) {
		int selectedDGRow = getSingleSelectedDGRow();

		if (selectedDGRow == -1) {
			return;
		}

		DeliveryGroupModel deliveryGroupModel = deliveryGroupList.get(selectedDGRow);
		DeliveryGroupId dgID = deliveryGroupModel.getBean().getId();
		DIEditAdapter adapter = new DIEditAdapter(deliveryGroupModel);

		Editor<DIEditAdapter> editor = (Editor<DIEditAdapter>) BeanManager.getBean(BeanManager.BeanNames.DIEditor);
		editor.setModel(adapter);
		// A non-writable DR still opens the editor, but read-only.
		if (!drEditAdapter.isDRWritable()) {
			((DIEditor) editor).setReadOnly();
		}
		editor.open();

		// Relies on open having returned only after the editor closed, since the cancel state is
		// read right after it.
		if (!editor.hasBeenCancelled()) {

			DeliveryGroup dg = deliveryGroupService.getDeliveryGroup(dgID);
			if (dg != null) {
				DeliveryGroupModel dgm = new DeliveryGroupModel(dg);
				deliveryGroupList.set(selectedDGRow, dgm);
			}
			updateEnablementProperties();
			updateDeliveryInstallationTotals();

			drEditAdapter.reloadDR();
		}
	}

	/**
	 * The selection is cleared before the flags are recomputed. The totals computed just before
	 * clearAll pick the notification: any group in error sends M7164, otherwise M7163.
	 */
	public void mailingPlanRegenerated() {
		deliveryGroupSelection.clearSelection();
		updateEnablementProperties();
		updateDeliveryInstallationTotals();
		clearAll();

		if (numberOfDIsInError > 0) {
			drEditAdapter.sendNotification(ApplicationMessages.M7164);
		} else {
			drEditAdapter.sendNotification(ApplicationMessages.M7163);
		}
	}

	/**
	 * The counts reset to 0 first, so without a DR bean the message shows 0 and 0. With 12 groups
	 * and 3 in error, the pattern is filled with 12 and 3 and "reviewTabErrors" becomes true.
	 */
	public void updateDeliveryInstallationTotals() {
		totalNumberOfDIs = 0;
		numberOfDIsInError = 0;
		if (drEditAdapter.getBean() != null && drEditAdapter.getBean().getBean() != null) {
			totalNumberOfDIs = deliveryGroupService.getDeliveryGroupCount((drEditAdapter.getBean()
					.getBean()).getId());
			numberOfDIsInError = deliveryGroupService.getDeliveryGroupWithErrorsCount(drEditAdapter
					.getBean().getBean().getId());
		}
		String message = String.format(locale,
				UAResourceHelper.getString("drPanel.reviewTab.mpTotalCountsMessage"), totalNumberOfDIs,
				numberOfDIsInError);
		setValue("totalCountsMessage", message);

		boolean errorsExist = numberOfDIsInError > 0;

		setValue("reviewTabErrors", errorsExist);
	}

	/**
	 * Events marked as still adjusting are ignored, so a drag selection recomputes enablement
	 * once, when it ends.
	 */
	private class DeliveryGroupSelectionListener implements ListSelectionListener {
		@Override
		public void valueChanged(ListSelectionEvent e) {
			if (e.getValueIsAdjusting()) {
				return;
			}
			updateActionEnablement();
			updateEnablementProperties();
		}
	}
}
