/*
 * Drives a retail outlet search and pick dialog. The search criteria live in a wrapped
 * RetailOutletModel, and this class supplies the province and city pick lists, runs the search and
 * records the outlet the user picks. Property change handlers keep the criteria exclusive:
 * entering an outlet ID or postal code clears the other and resets the province, while picking a
 * province clears both and reloads the cities. The search action queries the service either
 * directly by ID or through a background worker behind a progress dialog. It then fills a sorted
 * event list whose single-row selection enables the select action, which stores the chosen
 * outlet's ID and address and sets the closed-by-done flag.
 */
package cpdt.desktop.pmodel.retailoutlet;

import ca.odell.glazedlists.BasicEventList;
import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.SortedList;
import ca.odell.glazedlists.swing.DefaultEventSelectionModel;

import com.jgoodies.binding.list.ArrayListModel;
import com.jgoodies.binding.list.SelectionInList;
import com.jgoodies.uif.util.SafeWorker;
import com.jgoodies.uif.util.WindowUtils;

import cpdt.client.exception.ClientCommonException;
import cpdt.client.outlet.service.RetailOutletService;
import cpdt.desktop.comparators.I18dDescriptionComparator;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.pmodel.converters.RegionToStringConverter;
import cpdt.desktop.pmodel.wrapper.WrappedBeanAdapter;
import cpdt.desktop.pmodel.wrapper.events.PropertyChangeHandler;
import cpdt.desktop.util.ActionProvider;
import cpdt.desktop.util.ActionRegistry;
import cpdt.desktop.util.OfflineAction;
import cpdt.desktop.util.ResourceHelper;
import cpdt.desktop.view.util.ProgressDialog;
import cpdt.domain.common.CountryCode;
import cpdt.domain.common.MailingAddress;
import cpdt.domain.common.OutletId;
import cpdt.domain.common.PostalCode;
import cpdt.domain.common.RegionCode;
import cpdt.domain.common.RetailOutlet;
import cpdt.domain.geography.Region;
import cpdt.domain.outlet.OutletFilter;
import cpdt.rule.util.ApplicationMessages;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.Action;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.springframework.dao.EmptyResultDataAccessException;

public class RetailOutletAdapter extends WrappedBeanAdapter<RetailOutletModel> implements ActionProvider {

    /**
     * Backs getAction, enableAction and disableAction; the two name constants below match the
     * names given to the annotated search and select methods.
     */
    private final ActionRegistry actionRegistry = new ActionRegistry(this, ResourceHelper.getResourceMap());

    public static final String ACTION_SEARCH = "searchRetailOutlets";
    public static final String ACTION_SELECT = "selectRetailOutlet";

    /**
     * Placeholder at index 0 of the province list meaning no province; getCityList compares
     * against it by identity, so only this very instance counts as the blank choice.
     */
    private final static Region NULL_REGION = new Region(new RegionCode(""), "");
    /**
     * Put first in the city list so that no city can be chosen.
     */
    private final static String NULL_CITY = null;

    private final RetailOutletService retailOutletService;

    private SelectionInList<Region> regionSelectionInList;
    private SelectionInList<String> citySelectionInList;
    private OutletId selectedOutletId;
    private MailingAddress selectedOutletAddr;
    /**
     * Starts empty and is emptied and refilled by each search.
     */
    private SortedList<RetailOutletModel> searchResultModel;
    private DefaultEventSelectionModel<RetailOutletModel> searchSelectionModel;

    public RetailOutletAdapter(RetailOutletModel model) {
        super(model, true);
        retailOutletService = (RetailOutletService)BeanManager.getBean(BeanManager.BeanNames.retailOutletService);

        registerPropertyChangeHandler(new RegionSelectionHandler());
        registerPropertyChangeHandler(new PostalCodeHandler());
        registerPropertyChangeHandler(new OutletIdHandler());
        registerPropertyChangeHandler(new CitySelectionHandler());

        // A null comparator leaves the rows in the order the search added them.
        searchResultModel = new SortedList<RetailOutletModel>(new BasicEventList<RetailOutletModel>(), null);
        searchSelectionModel = new DefaultEventSelectionModel<RetailOutletModel>(searchResultModel);
        searchSelectionModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        searchSelectionModel.addListSelectionListener(new ListSelectionListener() {

            @Override
            public void valueChanged(ListSelectionEvent evt) {
                // Only the final event of a selection change toggles the action, so it is set once
                // per user change.
                if (evt.getValueIsAdjusting()) {
                    return;
                }
                EventList<RetailOutletModel> selected = searchSelectionModel.getSelected();
                // Select stays enabled only while a row is selected, which select() relies on when
                // it reads element 0.
                getAction(ACTION_SELECT).setEnabled(!selected.isEmpty());
            }
        });
    }

    public OutletId getSelectedOutletId() {
        return selectedOutletId;
    }

    public MailingAddress getSelectedOutletAddr() {
        return selectedOutletAddr;
    }

    public SortedList<RetailOutletModel> getSearchResultModel() {
        return searchResultModel;
    }

    public DefaultEventSelectionModel<RetailOutletModel> getSearchSelectionModel() {
        return searchSelectionModel;
    }

    @Override
    public Action getAction(String actionName) {
        return actionRegistry.getAction(actionName);
    }

    @Override
    public void enableAction(String actionName) {
        actionRegistry.enableAction(actionName);
    }

    @Override
    public void disableAction(String actionName) {
        actionRegistry.disableAction(actionName);
    }

    @com.jgoodies.uif.application.Action(name = ACTION_SEARCH)
    @OfflineAction
    public void search(ActionEvent event) {

        List<RetailOutlet> outlets = new ArrayList<RetailOutlet>();
        // May be null; only Boolean.TRUE turns on the delivered-tonight filter.
        Boolean deliveredTonight =(Boolean) getValue(RetailOutletModel.DELIVERED_TONIGHT_ENABLED);
        String outletID = (String) getValue(RetailOutletModel.OUTLET_ID);

        // An outlet ID takes precedence: when one is present, province, city and postal code are
        // ignored and that one outlet is fetched directly.
        if (outletID == null || outletID.length() == 0){
            OutletFilter filter = new OutletFilter();
            String regionCodeStr = (String) getValue(RetailOutletModel.PROVINCE);
            filter.setProvinceCode(RegionCode.getInstance(regionCodeStr));
            String city = (String) getValue(RetailOutletModel.CITY);
            filter.setCity(city);

            String postalCodeStr = (String) getValue(RetailOutletModel.POSTAL_CODE);
            // A blank postal code leaves the filter's postal code unset.
            if (postalCodeStr != null && postalCodeStr.length() != 0) {
                PostalCode postalCode = new PostalCode(postalCodeStr);
                filter.setPostalCode(postalCode);
            }

            try {

                OutletWorker outletWorker = new OutletWorker(filter, event);
                // False means the worker did not succeed and execute has already shown any error,
                // so the previous results are left as they are.
                if (!outletWorker.execute()){
                    return;
                }

                outlets = outletWorker.getResult();

            }
            catch (ClientCommonException ex) {
                BeanManager.getMessageDialog().showError(event, ex);
                return;
            }

        }
        else{
            try {
                RetailOutlet outlet = retailOutletService.getOutlet(OutletId.getInstance(outletID));
                // With the filter on, an outlet without delivered-tonight enabled is dropped here;
                // with the flag null or false it is kept.
                if (!Boolean.TRUE.equals(deliveredTonight) ||
                        (Boolean.TRUE.equals(deliveredTonight) && outlet.isDeliveredTonightEnabled())) {
                    outlets.add(outlet);
                }
            }
            catch (EmptyResultDataAccessException ex) {
                // no search results
            }
        }

        // Clearing before filtering means a search with no matches leaves the table empty rather
        // than showing old rows.
        searchResultModel.clear();

        List<RetailOutletModel> models = new ArrayList<RetailOutletModel>(outlets.size());
        for (RetailOutlet outlet : outlets) {
            // Keeps only active outlets, and with the flag TRUE only delivered-tonight ones. For
            // example, three active outlets of which one is delivered-tonight enabled give one row
            // with the flag on and three with it off.
            if(outlet.isActive()&& (!Boolean.TRUE.equals(deliveredTonight) ||
                    (Boolean.TRUE.equals(deliveredTonight) && outlet.isDeliveredTonightEnabled()))){
                models.add(new RetailOutletModel(outlet));
            }
        }
        if (models.isEmpty()) {
            String message = BeanManager.getNumberedMessages().getLocalizedString(ApplicationMessages.GENERAL_NO_RESULTS);
            BeanManager.getMessageDialog().showLocalizedInfo(event, message);
        }
        else {
            searchResultModel.addAll(models);
        }
    }

    @com.jgoodies.uif.application.Action(name = ACTION_SELECT)
    @OfflineAction
    public void select(ActionEvent event) {
        // Single selection mode means this row is the only selected one.
        RetailOutletModel selected = searchSelectionModel.getSelected().get(0);
        selectedOutletId = selected.getBean().getCode();
        selectedOutletAddr = selected.getBean().getMailingAddress();
        // Tells whoever watches this property that the dialog ended with an outlet chosen.
        setValue(RetailOutletModel.PROP_CLOSED_BY_DONE, true);
    }

    public SelectionInList<Region> getRegionSelectionInList() {
        // Built once. The converter maps the province string held in the model to and from Region
        // items, with NULL_REGION standing for an empty province.
        if (regionSelectionInList == null) {
            List<Region> regionList = new ArrayListModel<Region>(getCanadianRegionList());
            RegionToStringConverter regionValueModel = new RegionToStringConverter(getValueModel(RetailOutletModel.PROVINCE));
            regionValueModel.setRegions(regionList);
            regionValueModel.setNullItem(NULL_REGION);
            regionSelectionInList = new SelectionInList<Region>(regionList, regionValueModel);
        }
        return regionSelectionInList;
    }

    private List<Region> getCanadianRegionList() {
        // Copied into a new list so that sorting and inserting do not touch the service's result.
        List<Region> regions = new ArrayList<Region>(BeanManager.getGeographyService().getRegions(CountryCode.CANADA));
        Collections.sort(regions, new I18dDescriptionComparator());
        // Inserted after sorting so the blank entry stays first; the handlers'
        // setSelectionIndex(0) relies on that.
        regions.add(0, NULL_REGION);
        return regions;
    }

    public SelectionInList<String> getCitySelectionInList() {
        // The first call creates the list bound to CITY; each later call reloads the cities for
        // the current province.
        if (citySelectionInList == null) {

            List<String> cityList = new ArrayListModel<String>(getCityList());
            citySelectionInList = new SelectionInList<String>(cityList, getValueModel(RetailOutletModel.CITY));

        }
        else {
            updateCityList();
        }
        return citySelectionInList;
    }

    private List<String> getCityList() {
        // Creates the province list if it has not been built yet.
        Region region = getRegionSelectionInList().getSelection();
        List<String> cities = new ArrayList<String>();
        // Cities are fetched only for a real province; otherwise the list holds just the null
        // entry.
        if (region != null && region != NULL_REGION) {
            cities.addAll(BeanManager.getRetailOutletService().getCitiesWithOutlets(region));
        }
        cities.add(0, NULL_CITY);
        return cities;
    }

    private void updateCityList() {
        // Expects citySelectionInList to exist already, so getCitySelectionInList must have been
        // called before any path reaches here.
        citySelectionInList.getList().clear();
        citySelectionInList.setList(getCityList());
    }

    private void updateSearchEnablement() {
        // Only null counts as missing, so an empty string still enables search. A province with no
        // city, postal code or ID leaves the action disabled.
        boolean hasPostal = getValue(RetailOutletModel.POSTAL_CODE) != null;
        boolean hasSite = getValue(RetailOutletModel.OUTLET_ID) != null;
        boolean hasCity = getValue(RetailOutletModel.CITY) != null;

        getAction("searchRetailOutlets").setEnabled(hasPostal || hasSite || hasCity);
    }

    private class RegionSelectionHandler extends PropertyChangeHandler<RetailOutletModel, RetailOutletAdapter> {

        @Override
        public String getPropertyName() {
            return RetailOutletModel.PROVINCE;
        }

        @Override
        public void propertyChanged(RetailOutletAdapter adapter, Object oldValue, Object newValue) {
            // The cities are reloaded before the city value is cleared, so the list already
            // matches the new province.
            updateCityList();
            String regionCode = extractRegion((String) newValue);
            // A null or empty province clears the city; a real province instead clears the ID and
            // postal code so that only the region criteria remain.
            if (regionCode == null) {
                setValue(RetailOutletModel.CITY, null);
            }
            else{
                clearUnusedSearchCriteriaFields();
            }
            
            // The city input is usable only while a province is chosen.
            setValue(RetailOutletModel.PROP_CITY_ENABLED, regionCode != null);
            
            updateSearchEnablement();
        }

        @Override
        public void afterSetBean(RetailOutletAdapter adapter, RetailOutletModel newBean, Object value) {
            // After a new bean is set, city input stays off until a province change turns it on.
            setValue(RetailOutletModel.PROP_CITY_ENABLED, false);
            
        }
        
        private String extractRegion(String newValue) {
            if (newValue == null || newValue.isEmpty()) {
                return null;
            }
            else {
                return newValue;
            }
        }
        
        private void clearUnusedSearchCriteriaFields(){
            setValue(RetailOutletModel.OUTLET_ID, null);
            setValue(RetailOutletModel.POSTAL_CODE,null);
        }
    }

    private class CitySelectionHandler extends PropertyChangeHandler<RetailOutletModel, RetailOutletAdapter> {

        @Override
        public String getPropertyName() {
            return RetailOutletModel.CITY;
        }

        @Override
        public void propertyChanged(RetailOutletAdapter adapter, Object oldValue, Object newValue) {
            updateSearchEnablement();
        }
    }

    private class PostalCodeHandler extends PropertyChangeHandler<RetailOutletModel, RetailOutletAdapter> {

        @Override
        public String getPropertyName() {
            return RetailOutletModel.POSTAL_CODE;
        }

        @Override
        public void propertyChanged(RetailOutletAdapter adapter, Object oldValue, Object newValue) {
            // The fields are cleared only for a non-null value. When a cleared field's handler
            // then runs with null, it clears nothing further, which stops the handlers from
            // clearing each other in a loop.
            if (newValue != null){
                clearUnusedSearchCriteriaFields();
            }
            updateSearchEnablement();
        }

        private void clearUnusedSearchCriteriaFields() {
            // Index 0 is NULL_REGION. The field is used directly, so the province list must
            // already have been built.
            regionSelectionInList.setSelectionIndex(0);
            setValue(RetailOutletModel.OUTLET_ID, null);
        }
    }

    private class OutletIdHandler extends PropertyChangeHandler<RetailOutletModel, RetailOutletAdapter> {

        @Override
        public String getPropertyName() {
            return RetailOutletModel.OUTLET_ID;
        }

        @Override
        public void propertyChanged(RetailOutletAdapter adapter, Object oldValue, Object newValue) {
            if (newValue != null){
                clearUnusedSearchCriteriaFields();
            }
            updateSearchEnablement();
        }

        private void clearUnusedSearchCriteriaFields() {
            regionSelectionInList.setSelectionIndex(0);
            setValue(RetailOutletModel.POSTAL_CODE, null);
        }
    }

    /**
     * Runs a filtered outlet query on a SafeWorker while a progress dialog is shown. The inner
     * Worker writes the outlets, exception and succeded fields, and execute and getResult read
     * them afterwards.
     */
    private class OutletWorker {

        private final SafeWorker<List<RetailOutlet>, List<RetailOutlet>> worker;
        private final ProgressDialog progressDialog;
        private final ActionEvent event;

        private List<RetailOutlet> outlets;
        private Throwable exception;
        private boolean succeded = false;

        private OutletWorker(OutletFilter outletFilter, ActionEvent event) {
            this.event = event;
            this.worker = new Worker(outletFilter);
            progressDialog = BeanManager.getProgressDialog();
            progressDialog.init(WindowUtils.getParent(event),
                       BeanManager.getNumberedMessages().getLocalizedString(ApplicationMessages.PLEASE_WAIT));
        }

        public boolean execute() {
            // The worker is started before the dialog opens, and its fields are read as soon as
            // open(true) returns. This relies on open returning only once finished() has closed
            // the dialog.
            worker.execute();
            progressDialog.open(true);

            if (exception != null) {
                // Only ClientCommonException is shown to the user; any other failure is rethrown
                // unchecked.
                if (!(exception instanceof ClientCommonException)) {
                    throw new RuntimeException("Error while getting the outlet", exception);
                }
                ClientCommonException e = (ClientCommonException) exception;
                BeanManager.getMessageDialog().showError(event, e);
            }
            // False after any failure, and in that case getResult is not read.
            return succeded;
        }

        public List<RetailOutlet> getResult() {
            return this.outlets;
        }

        private class Worker extends SafeWorker<List<RetailOutlet>, List<RetailOutlet>> {

            private final OutletFilter outletFilter;

            private Worker(OutletFilter outletFilter) {
                super();
                this.outletFilter = outletFilter;
            }

            @Override
            protected List<RetailOutlet> doInBackground() throws Exception {
                // Runs the filtered query as the worker's background task.
                return retailOutletService.getOutlets(outletFilter);
            }

            @Override
            protected void succeeded(List<RetailOutlet> result) {
                // Stores the results for getResult and marks success for execute.
                outlets = result;
                succeded = true;
            }

            protected void failed(Throwable throwable) {
                // Kept for execute to report after the dialog closes.
                exception = throwable;
            }

            protected void finished() {
                // Closes the dialog when the task ends, which lets execute go on.
                progressDialog.close(true);
            }

            protected void interrupted(InterruptedException e) {
                // Restores the thread's interrupt flag.
                Thread.currentThread().interrupt();
            }
        }
    }

}
