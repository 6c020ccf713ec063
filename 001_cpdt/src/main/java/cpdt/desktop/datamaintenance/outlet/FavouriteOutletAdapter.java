/*
 * Backs a screen for keeping the user's favourite outlets: a table of current favourites loaded
 * from the favourite outlet service, and a separate search result list from which outlets are
 * picked and added. Search criteria live in named value models ("provinceSearch", "citySearch",
 * "postalCodeSearch", "siteIdSearch", "ruleTypeSearch", "volumeSearch"). Property change handlers
 * keep site id, postal code and region mutually exclusive, and refresh the dependent lists: region
 * feeds city, and rule feeds volume. A search turns the criteria into an OutletFilter and runs the
 * nearest-outlet query on a background worker while a progress dialog is shown, then refills the
 * search list. The currentState object moves between default, search, add and delete states on
 * selection, input, add, delete and cancel events, and enables the actions to match.
 */
package cpdt.desktop.datamaintenance.outlet;

import ca.odell.glazedlists.BasicEventList;
import ca.odell.glazedlists.SortedList;
import ca.odell.glazedlists.swing.DefaultEventSelectionModel;

import com.jgoodies.binding.list.ArrayListModel;
import com.jgoodies.binding.list.SelectionInList;
import com.jgoodies.uif.application.Action;
import com.jgoodies.uif.util.SafeWorker;
import com.jgoodies.uif.util.WindowUtils;

import cpdt.client.exception.ClientCommonException;
import cpdt.client.outlet.InductionRuleType;
import cpdt.client.state.ClientState;
import cpdt.desktop.comparators.I18dDescriptionComparator;
import cpdt.desktop.datamaintenance.pmodel.DataMaintenanceAdapter;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.pmodel.converters.RegionToStringConverter;
import cpdt.desktop.pmodel.wrapper.events.PropertyChangeHandler;
import cpdt.desktop.util.EnabledAction;
import cpdt.desktop.util.NoLoginNeededAction;
import cpdt.desktop.util.OfflineAction;
import cpdt.desktop.view.util.ProgressDialog;
import cpdt.domain.common.CountryCode;
import cpdt.domain.common.CustomerId;
import cpdt.domain.common.Outlet;
import cpdt.domain.common.OutletId;
import cpdt.domain.common.OutletSiteId;
import cpdt.domain.common.OutletTypeCode;
import cpdt.domain.common.PostalCode;
import cpdt.domain.common.RegionCode;
import cpdt.domain.geography.Region;
import cpdt.domain.outlet.InductionRule;
import cpdt.domain.outlet.InductionRuleConstraint;
import cpdt.domain.outlet.InductionRuleId;
import cpdt.domain.outlet.OutletFilter;
import cpdt.rule.util.ApplicationMessages;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class FavouriteOutletAdapter extends DataMaintenanceAdapter<FavouriteOutletModel> {

	/**
	 * Each list is created lazily by its getter and bound to the search value model of the same
	 * criterion.
	 */
	private SelectionInList<String> citySelectionInList;
	private SelectionInList<Region> regionSelectionInList;
	private SelectionInList<InductionRuleType> ruleSelectionInList;
	private SelectionInList<Integer> volumeSelectionInList;

	/**
	 * Stays null until getRegionSelectionInList is first called, which creates it.
	 */
	private RegionToStringConverter regionValueModel;

	/**
	 * Placeholders put at index 0 of each combo list to mean "no choice"; NULL_RULE is a single
	 * instance compared by identity in getVolumeList and RuleSelectionHandler.
	 */
	private static final String NULL_CITY = null;
	private static final InductionRuleType NULL_RULE = new InductionRuleType(null, "");
	private static final Integer NULL_VOLUME = null;

	/**
	 * Guard against re-entry: clearing one criterion fires another criterion's handler, which
	 * would otherwise start clearing in turn, so handlers skip their clearing while this is true.
	 */
	private boolean clearingCriteria;
	/**
	 * Built with a null comparator, so results keep the order the service returned them in.
	 */
	protected SortedList<FavouriteOutletModel> searchResultModel;
	protected DefaultEventSelectionModel<FavouriteOutletModel> searchSelectionModel;

	/**
	 * Initialize a new instance.
	 */
	public FavouriteOutletAdapter() {
		super("outletFilter");
		registerPropertyChangeHandler(new RegionSelectionHandler());
		registerPropertyChangeHandler(new PostalCodeHandler());
		registerPropertyChangeHandler(new SiteIdHandler());
		registerPropertyChangeHandler(new CitySelectionHandler());
		registerPropertyChangeHandler(new RuleSelectionHandler());

		init();
	}

	@Override
	protected void init() {
		super.init();
		searchResultModel = new SortedList<FavouriteOutletModel>(new BasicEventList<FavouriteOutletModel>(), null);
		searchSelectionModel = new DefaultEventSelectionModel<FavouriteOutletModel>(searchResultModel);
		// Single selection lets getSelectedSearchResult treat element 0 of the selected list as
		// the one chosen row.
		searchSelectionModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		searchSelectionModel.addListSelectionListener(new SearchSelectionListener());
		currentState = new OutletDefaultState();
	}

	public RegionToStringConverter getRegionValueModel() {
		return regionValueModel;
	}

	@Override
	public FavouriteOutletModel putInModel(Object bean) {
		if (bean == null) {
			throw new NullPointerException("The bean must be supplied");
		}
		if (!(bean instanceof Outlet)) {
			throw new IllegalArgumentException("Wrong type of bean");
		}
		return new FavouriteOutletModel((Outlet) bean);
	}

	/**
	 * Add an outlet to the favorites list
	 */
	@Override
	@OfflineAction
	@NoLoginNeededAction
	@EnabledAction
	@Action(name = "datamaintenance.action.add")
	public void addAction(ActionEvent e) {
		logger.debug("{} Add action ", this.getClass().getName());
		// The selected search row is appended to the favourites table only after the service call
		// succeeds; the state transition below runs either way.
		transactionResult = add(e);
		if (transactionResult) {
			tableModelList.add(getSelectedSearchResult());
		}
		
		currentState.addAction(e);
	}
	
	@Override
	public boolean add(ActionEvent e) {
		boolean added = false;
		try {
			FavouriteOutletModel model = getSelectedSearchResult();
			OutletId outletId = model == null? null : model.getBean().getCode();
			if (outletId != null) {
				BeanManager.getFavoriteOutletService().addFavoriteOutlet(outletId);
				added = true;
			}
		} catch (ClientCommonException ex) {
			BeanManager.getMessageDialog().showError(e, ex);
		}
		return added;
	}
	
	@Override
	protected boolean delete(ActionEvent e) {
		try {
			BeanManager.getFavoriteOutletService().removeFavoriteOutlet(getSelectedModel().getBean().getCode());
			return true;
		} catch (ClientCommonException ex) {
			BeanManager.getMessageDialog().showError(e, ex);
			return false;
		}
	}

	@Override
	protected void afterSetBean(FavouriteOutletModel newBean) {
		super.afterSetBean(newBean);
		// Rule types are fetched for the active product category, so the rule list is reloaded
		// whenever a new bean is set.
		updateRuleList();
	}

	@Override
	protected void populateList() {
		List<Outlet> outlets = BeanManager.getFavoriteOutletService().getFavoriteOutlets();
		List<FavouriteOutletModel> models = new ArrayList<FavouriteOutletModel>();
		for (Outlet outlet: outlets) {
			models.add(new FavouriteOutletModel(outlet));
		}
		tableModelList.clear();
		tableModelList.addAll(models);
	}

	@Override
	protected FavouriteOutletModel getNullModel() {
		return putInModel(FavouriteOutletModel.getNullBean());
	}

	public SelectionInList<Region> getRegionSelectionInList() {
		if (regionSelectionInList == null) {
			// The "provinceSearch" value model holds a region code string (the handlers cast it to
			// String), and the converter maps between that string and the Region items in this
			// list.
			List<Region> regionList = new ArrayListModel<Region>(getCanadianRegionList());
			regionValueModel = new RegionToStringConverter(getValueModel("provinceSearch"));
			regionValueModel.setRegions(regionList);
			regionValueModel.setNullItem(NULL_REGION);
			regionSelectionInList = new SelectionInList<Region>(regionList, regionValueModel);
		}
		return regionSelectionInList;
	}

	private List<Region> getCanadianRegionList() {
		// Sorting is done on a new list by localized description, then NULL_REGION is put first so
		// the blank entry always heads the list.
		List<Region> regions = new ArrayList<Region>(BeanManager.getGeographyService().getRegions(CountryCode.CANADA));
		Collections.sort(regions, new I18dDescriptionComparator());
		regions.add(0, NULL_REGION);
		return regions;
	}

	public SelectionInList<String> getCitySelectionInList() {
		if (citySelectionInList == null) {
			List<String> cityList = new ArrayListModel<String>(getCityList());
			citySelectionInList = new SelectionInList<String>(cityList, getValueModel("citySearch"));
		} else {
			// Later calls rebuild the cities for whichever region is selected now.
			updateCityList();
		}
		return citySelectionInList;
	}

	private void updateCityList() {
		// citySelectionInList must already exist; the old contents are cleared before the new list
		// is set.
		citySelectionInList.getList().clear();
		citySelectionInList.setList(getCityList());
	}

	public SelectionInList<InductionRuleType> getRuleSelectionInList() {
		if (ruleSelectionInList == null) {
			List<InductionRuleType> ruleTypes = new ArrayListModel<InductionRuleType>(getRuleList());
			ruleSelectionInList = new SelectionInList<InductionRuleType>(ruleTypes, getValueModel("ruleTypeSearch"));
		}
		return ruleSelectionInList;
	}

	private List<InductionRuleType> getRuleList() {
		List<InductionRuleType> ruleTypes = new ArrayListModel<InductionRuleType>(
				BeanManager.getOutletService().getInductionRuleTypes(getActiveProductCategory()));
		Collections.sort(ruleTypes, new I18dDescriptionComparator());
		ruleTypes.add(0, NULL_RULE);
		return ruleTypes;
	}

	private void updateRuleList() {
		// No-op until the rule combo list has been created.
		if (ruleSelectionInList != null) {
			ruleSelectionInList.getList().clear();
			ruleSelectionInList.setList(getRuleList());
		}
	}

	public SelectionInList<Integer> getVolumeSelectionInList() {
		if (volumeSelectionInList == null) {
			List<Integer> volumeList = new ArrayListModel<Integer>(getVolumeList());
			volumeSelectionInList = new SelectionInList<Integer>(volumeList, getValueModel("volumeSearch"));
		} else {
			updateVolumeList();
		}
		return volumeSelectionInList;
	}

	private List<Integer> getVolumeList() {
		// Builds the volume choices from the selected rule: each distinct non-null maximum piece
		// count of its allowed outlet types, sorted, plus one value above the largest. Example:
		// maxima 10, 50, 10 and null give [10, 50], then 51 is appended, and the null entry at
		// index 0 gives [null, 10, 50, 51]. A rule with no maxima gives [null, 1]; no real rule
		// gives just [null].
		InductionRuleType ruleType = getRuleSelectionInList().getSelection();
		List<Integer> volumes = new ArrayList<Integer>();
		if (ruleType != null && ruleType != NULL_RULE) {
			InductionRule rule = BeanManager.getOutletService().getInductionRule(ruleType.getCode());
			for (OutletTypeCode outletType : rule.getAllowedOutletTypes()) {
				InductionRuleConstraint constraints = rule.getConstraints(outletType);
				Integer volume = constraints.getMaximumPieces();
				if (volume != null && !volumes.contains(volume)) {
					volumes.add(volume);
				}
			}
			Collections.sort(volumes);
			Integer noLimit;
			if (volumes.isEmpty()) {
				noLimit = 1;
			} else {
				noLimit = volumes.get(volumes.size() - 1) + 1;
			}
			volumes.add(noLimit);
		}
		volumes.add(0, NULL_VOLUME);
		return volumes;
	}

	private void updateVolumeList() {
		volumeSelectionInList.getList().clear();
		volumeSelectionInList.setList(getVolumeList());
	}

	private List<String> getCityList() {
		// Cities are only looked up when a real region is selected; otherwise the list holds only
		// the null entry.
		Region region = getRegionSelectionInList().getSelection();
		List<String> cities = new ArrayList<String>(); 
		if (region != null && region != NULL_REGION) {
			cities.addAll(BeanManager.getOutletService().getCitiesWithOutlets(region));
			Collections.sort(cities);
		}
		cities.add(0, NULL_CITY);
		return cities;
	}

	private boolean hasValue(String propertyName) {
		// True only for a non-null value whose string form is non-empty, so an empty text field
		// counts as unset.
		return getValue(propertyName) != null && getValue(propertyName).toString().length() > 0;
	}

	private void setClearingCriteria(boolean criteria) {
		clearingCriteria = criteria;
	}

	private boolean isClearingCriteria() {
		return clearingCriteria;
	}

	/**
	 * A city change only re-checks whether search can be enabled.
	 */
	private class CitySelectionHandler extends PropertyChangeHandler<FavouriteOutletModel, FavouriteOutletAdapter> {
		@Override
		public String getPropertyName() {
			return "citySearch";
		}

		@Override
		public void propertyChanged(FavouriteOutletAdapter adapter, Object oldValue, Object newValue) {
			updateSearchEnablement();
		}
	}

	private class RegionSelectionHandler extends PropertyChangeHandler<FavouriteOutletModel, FavouriteOutletAdapter> {
		@Override
		public String getPropertyName() {
			return "provinceSearch";
		}

		@Override
		public void propertyChanged(FavouriteOutletAdapter adapter, Object oldValue, Object newValue) {
			logger.debug("{}: property {} changed: oldValue={}", new Object[]{getClass().getName(), getPropertyName(), oldValue});
			logger.debug("{}: property {} changed: newValue={}", new Object[]{getClass().getName(), getPropertyName(), newValue});
			
			// Order matters: cities are rebuilt for the new region first, then site id and postal
			// code are cleared so region search stays exclusive, then city is enabled or blanked.
			updateCityList();
			clearUnusedSearchCriteriaFields();
			recalculateCityEnablement(adapter, (String)newValue);
		}

		@Override
		public void afterSetBean(FavouriteOutletAdapter adapter, FavouriteOutletModel newBean, Object value) {
			// When a bean is loaded, city enablement follows the stored region without clearing
			// other criteria.
			recalculateCityEnablement(adapter, (String)value);
		}

		private void clearUnusedSearchCriteriaFields() {
			if (isClearingCriteria()) {
				return;
			}

			// Nulling siteIdSearch or postalCodeSearch fires their handlers, which would reset the
			// region again; the flag makes them skip that clearing.
			setClearingCriteria(true);

			if (hasValue("siteIdSearch")) {
				setValue("siteIdSearch", null);
			}

			if (hasValue("postalCodeSearch")) {
				setValue("postalCodeSearch", null);
			}
			
			setClearingCriteria(false);
		}

		private void recalculateCityEnablement(FavouriteOutletAdapter adapter, String regionCode) {
			// City is allowed only for a non-null code that differs from NULL_REGION's code
			// string; otherwise the city is blanked and cityEnabled set false.
			boolean allowCity = regionCode != null && !(NULL_REGION.getCode().toString().equals(regionCode));
			if (!allowCity) {
				adapter.setValue("citySearch", null);
			}

			adapter.setValue("cityEnabled", allowCity);
		}
	}

	private class RuleSelectionHandler extends PropertyChangeHandler<FavouriteOutletModel, FavouriteOutletAdapter> {
		@Override
		public String getPropertyName() {
			return "ruleTypeSearch";
		}

		@Override
		public void propertyChanged(FavouriteOutletAdapter adapter, Object oldValue, Object newValue) {
			logger.debug("{}: property {} changed: oldValue={}", new Object[]{getClass().getName(), getPropertyName(), oldValue});
			logger.debug("{}: property {} changed: newValue={}", new Object[]{getClass().getName(), getPropertyName(), newValue});
			// Volumes depend on the chosen rule, so the list is rebuilt before volume enablement
			// is recalculated.
			updateVolumeList();
			recalculateVolumeEnablement(adapter, (InductionRuleType)newValue);
		}

		@Override
		public void afterSetBean(FavouriteOutletAdapter adapter, FavouriteOutletModel newBean, Object value) {
			recalculateVolumeEnablement(adapter, (InductionRuleType)value);
		}

		private void recalculateVolumeEnablement(FavouriteOutletAdapter adapter, InductionRuleType rule) {
			// Identity comparison: only the NULL_RULE placeholder itself counts as "no rule".
			boolean allowVolume = rule != null && !(rule == NULL_RULE);
			if (!allowVolume) {
				adapter.setValue("volumeSearch", null);
			}

			adapter.setValue("volumeEnabled", allowVolume);
		}
	}

	private class PostalCodeHandler extends PropertyChangeHandler<FavouriteOutletModel, FavouriteOutletAdapter> {

		@Override
		public String getPropertyName() {
			return "postalCodeSearch";
		}

		@Override
		public void propertyChanged(FavouriteOutletAdapter adapter, Object oldValue, Object newValue) {
			logger.debug("{}: property {} changed: oldValue {}", new Object[]{getClass().getName(), getPropertyName(), oldValue});
			logger.debug("{}: property {} changed: newValue {}", new Object[]{getClass().getName(), getPropertyName(), newValue});
			// Entering a postal code clears the region and site id criteria, then re-checks search
			// enablement.
			clearUnusedSearchCriteriaFields();
			updateSearchEnablement();
		}

		private void clearUnusedSearchCriteriaFields() {
			if (isClearingCriteria()) {
				return;
			}

			logger.debug("{} clearing search fields", getClass().getName());

			setClearingCriteria(true);

			// Index 0 is NULL_REGION; selecting it fires the province handler, which sees the flag
			// and skips its own clearing but still rebuilds cities and disables the city field.
			if (regionSelectionInList.getSelectionIndex() != 0) {
				regionSelectionInList.setSelectionIndex(0);
			}

			if (hasValue("siteIdSearch")) {
				setValue("siteIdSearch", null);
			}

			setClearingCriteria(false);
		}
	}

	private class SiteIdHandler extends PropertyChangeHandler<FavouriteOutletModel, FavouriteOutletAdapter> {
		@Override
		public String getPropertyName() {
			return "siteIdSearch";
		}

		@Override
		public void propertyChanged(FavouriteOutletAdapter adapter, Object oldValue, Object newValue) {
			logger.debug("{}: peroperty {} changed: oldValue {}", new Object[]{getClass().getName(), getPropertyName(), oldValue});
			logger.debug("{}: peroperty {} changed: newValue {}", new Object[]{getClass().getName(), getPropertyName(), newValue});
			// Mirror of the postal code handler: a site id clears postal code and region.
			clearUnusedSearchCriteriaFields();
			updateSearchEnablement();
		}

		private void clearUnusedSearchCriteriaFields() {
			if (isClearingCriteria()) {
				return;
			}

			logger.debug("{} clearing search fields", getClass().getName());

			setClearingCriteria(true);

			if (hasValue("postalCodeSearch")) {
				setValue("postalCodeSearch", null);
			}

			if (regionSelectionInList.getSelectionIndex() != 0) {
				regionSelectionInList.setSelectionIndex(0);
			}

			setClearingCriteria(false);
		}
	}

	private OutletFilter getOutletFilter() {

		OutletFilter filter = new OutletFilter();

		if (hasValue("siteIdSearch")) {
			filter.setSiteId(OutletSiteId.getInstance((String) getValue("siteIdSearch")));
		}

		if (hasValue("provinceSearch")) {
			filter.setProvinceCode(new RegionCode((String) getValue("provinceSearch")));
			// The city is sent only together with a province, and may be null when no city was
			// picked.
			filter.setCity((String) getValue("citySearch"));
		}

		if (hasValue("postalCodeSearch")) {
			filter.setPostalCode(new PostalCode((String) getValue("postalCodeSearch")));
		}

		if (hasValue("ruleTypeSearch")) {
			filter.setRuleId(((InductionRuleType) getValue("ruleTypeSearch")).getCode());
		}

		if (hasValue("volumeSearch")) {
			// Volume is set as the filter's piece count.
			filter.setPieceCount((Integer) getValue("volumeSearch"));
		}
		
		ClientState clientState = BeanManager.getClientState();
		CustomerId mobo = clientState.getMoboCustomer();
		filter.setMOBO(mobo);

		logger.debug("{} Outlet search filter: {}", this.getClass().getName(), filter);
		return filter;
	}

	@Override
	protected void search(ActionEvent e) {

		List<Outlet> outlets;
		// Returns early, leaving the current results untouched, if the worker did not succeed or
		// reported an error.
		OutletFilter filter = getOutletFilter();
		try {
			OutletWorker outletWorker = new OutletWorker(filter, e);
			if (!outletWorker.execute()) {
				return;
			}
			outlets = outletWorker.getResult();
		} catch (ClientCommonException ex) {
			BeanManager.getMessageDialog().showError(e, ex);
			return;
		}

		// Old results are cleared even when the new search finds nothing, in which case an
		// information message is shown instead.
		searchResultModel.clear();
		if (outlets != null && outlets.size() > 0) {
			List<FavouriteOutletModel> models = new ArrayList<FavouriteOutletModel>();
			for (Outlet outlet : outlets) {
				models.add(new FavouriteOutletModel(outlet));
			}
			searchResultModel.addAll(models);
			// Help hints are shown only for the criteria that were actually used in this search.
			setValue("searchResultPostalCodeHelpVisible", filter.getPostalCode() != null);
			setValue("searchResultCityHelpVisible", filter.getCity() != null);
			// Add stays disabled until a result row is selected, which OutletAddState handles.
			getAction("datamaintenance.action.add").setEnabled(false);
		} else {
			String message = BeanManager.getNumberedMessages().getLocalizedString(ApplicationMessages.M2147);
			BeanManager.getMessageDialog().showLocalizedInfo(e, message);
		}
	}

	private class SearchSelectionListener implements ListSelectionListener {
		@Override
		public void valueChanged(ListSelectionEvent e) {
			// Skips intermediate events while the selection is still changing, so each finished
			// change is handled once.
			if (e.getValueIsAdjusting()) {
				return;
			}
			searchResultSelectAction(e);
		}
	}

	private void searchResultSelectAction(ListSelectionEvent e) {
		logger.debug("{} Row from search result selected: {}", this.getClass().getName(), getSelectedSearchResult());
		currentState.searchResultSelectAction(e);
	}

	public SortedList<FavouriteOutletModel> getSearchResultModel() {
		return searchResultModel;
	}

	DefaultEventSelectionModel<FavouriteOutletModel> getSearchSelectionModel() {
		return searchSelectionModel;
	}

	boolean isSearchItemSelected() {
		return !getSearchSelectionModel().isSelectionEmpty();
	}

	@Override
	protected void selectAction(ListSelectionEvent evt) {
		if (isItemSelected()) {
			logger.debug("{} Select action: item selected {}", this.getClass().getName(), getSelectedModel());
			currentState.selectAction(evt);
		}
	}

	FavouriteOutletModel getSelectedSearchResult() {
		// With single selection the selected list holds at most one element.
		if (isSearchItemSelected()) {
			return getSearchSelectionModel().getSelected().get(0);
		} else {
			return null;
		}
	}

	/**
	 * Start state: on entry it clears any search selection and results; selecting a favourite
	 * leads to delete, and entering criteria leads to search.
	 */
	private class OutletDefaultState extends DefaultState {
		@Override
		public void initializeState() {
			super.initializeState();
			if (!getSearchSelectionModel().isSelectionEmpty()) {
				getSearchSelectionModel().clearSelection();
			}
			if (!searchResultModel.isEmpty()) {
				searchResultModel.clear();
			}
		}

		@Override
		public void selectAction(ListSelectionEvent evt) {
			currentState = new OutletDeleteState();
		}

		@Override
		public void inputAction(PropertyChangeEvent evt) {
			currentState = new SearchState();
		}
	}

	private void updateSearchEnablement() {
		// Search needs a postal code, site id or city; a province or rule alone is not enough, so
		// picking a province without a city leaves search disabled.
		boolean hasPostal = hasValue("postalCodeSearch");
		boolean hasSite = hasValue("siteIdSearch");
		boolean hasCity = hasValue("citySearch");
		getAction("datamaintenance.action.search").setEnabled(hasPostal || hasSite || hasCity);
	}

	/**
	 * While criteria are being entered, favourites are deselected and add and delete are disabled;
	 * picking a search row leads to the add state.
	 */
	private class SearchState extends AbstractState {
		@Override
		public void initializeState() {
			logger.debug("{}: Search State", this.getClass().getName());
			getListSelectionModel().clearSelection();
			updateSearchEnablement();
			getAction("datamaintenance.action.add").setEnabled(false);
			getAction("datamaintenance.action.delete").setEnabled(false);
		}

		@Override
		public void searchResultSelectAction(ListSelectionEvent e) {
			currentState = new OutletAddState();
		}

		@Override
		public void selectAction(ListSelectionEvent evt) {
			currentState = new OutletDeleteState();
		}

		@Override
		public void cancelAction(ActionEvent e) {
			currentState = new OutletDefaultState();
		}
	}

	/**
	 * After a delete or cancel the screen returns to the default state; new criteria input leads
	 * to the search state.
	 */
	public class OutletDeleteState extends DeleteState {
		@Override
		public void deleteAction(ActionEvent e) {
			currentState = new OutletDefaultState();
		}

		@Override
		public void inputAction(PropertyChangeEvent evt) {
			currentState = new SearchState();
		}

		@Override
		public void cancelAction(ActionEvent e) {
			currentState = new OutletDefaultState();
		}
	}

	public class OutletAddState extends AddState {
		/**
		 * Add is enabled only while a search row is selected; after adding, the state goes back to
		 * search so another outlet can be picked.
		 */
		@Override
		public void searchResultSelectAction(ListSelectionEvent e) {
			boolean enable = !getSearchSelectionModel().getSelected().isEmpty();
			getAction("datamaintenance.action.add").setEnabled(enable);
		}

		@Override
		public void addAction(ActionEvent e) {
			currentState = new SearchState();
		}

		@Override
		public void cancelAction(ActionEvent e) {
			currentState = new OutletDefaultState();
		}
	}

	/**
	 * Adds and deletes go straight to the service, so nothing is ever pending.
	 */
	@Override
	public boolean isChanged() {
		return false;
	}

	/**
	 * Runs the search off the event thread; the worker callbacks record the result or error in
	 * these fields, and execute reads them once the progress dialog has been closed.
	 */
	private class OutletWorker {

		private final SafeWorker<List<Outlet>, List<Outlet>> worker;
		private final ProgressDialog progressDialog;
		private final ActionEvent event;
		private List<Outlet> outlets;
		private Throwable exception;
		/**
		 * Set only by succeeded, so it stays false on failure or interruption.
		 */
		private boolean succeded = false;

		private OutletWorker(final OutletFilter outletFilter, final ActionEvent event) {
			this.event = event;
			worker = new Worker(outletFilter);
			progressDialog = BeanManager.getProgressDialog();
			progressDialog.init(WindowUtils.getParent(event), BeanManager.getNumberedMessages().getLocalizedString(ApplicationMessages.PLEASE_WAIT));
		}

		public boolean execute() {
			// The worker is started before the dialog opens; execute relies on open returning only
			// after finished has closed the dialog, since it reads the outcome right after.
			worker.execute();
			progressDialog.open(true);

			if (exception != null) {
				// A ClientCommonException is shown and execute returns false; any other failure is
				// rethrown wrapped in a RuntimeException.
				if (exception instanceof ClientCommonException) {
					ClientCommonException e = (ClientCommonException) exception;
					BeanManager.getMessageDialog().showError(event, e);
				} else {
					throw new RuntimeException("Error while getting the Job's outlet", exception);
				}
			}
			return succeded;
		}

		public List<Outlet> getResult() {
			return outlets;
		}

		private class Worker extends SafeWorker<List<Outlet>, List<Outlet>> {

			private final OutletFilter outletFilter;

			private Worker(final OutletFilter outletFilter) {
				this.outletFilter = outletFilter;
			}

			@Override
			protected List<Outlet> doInBackground() throws Exception {
				// Runs the nearest-outlet query with the filter built from the search criteria.
				return BeanManager.getOutletService().getNearestOutlets(outletFilter);
			}

			@Override
			protected void succeeded(List<Outlet> result) {
				outlets = result;
				succeded = true;
			}

			protected void failed(Throwable throwable) {
				exception = throwable;
			}

			protected void finished() {
				// Closing the dialog lets execute continue and read the recorded result.
				progressDialog.close(true);
			}

			protected void interrupted(InterruptedException e) {
				// Restores the thread's interrupt flag; succeded stays false, so search returns
				// without changing the results.
				Thread.currentThread().interrupt();
			}
		}
	}
}
