/*
 * Lets the user maintain predefined goods: it turns a PredefinedGood into a PredefinedGoodModel,
 * sends add, update and delete to the predefined good service, and then refills the table list
 * from the predefined good source. It also builds, on first request, the selection lists behind
 * the country, customs unit of measure and region dropdowns, each bound to a property of the
 * edited model. The inner handler registered in the constructor watches the country property. When
 * the country is not CANADA it clears the region code, resets the region dropdown to its leading
 * null entry and turns the provinceEnabled flag off. File import runs through a task from the
 * import service, and the HS code action opens a lookup URL in the browser.
 */
package cpdt.desktop.datamaintenance.goods;

import com.jgoodies.binding.list.ArrayListModel;
import com.jgoodies.binding.list.SelectionInList;
import com.jgoodies.binding.value.ValueModel;
import com.jgoodies.uif.application.Action;

import cpdt.client.exception.ClientCommonException;
import cpdt.client.predefinedgood.service.PredefinedGoodImportService;
import cpdt.client.task.Task;
import cpdt.client.task.TaskResult;
import cpdt.desktop.comparators.I18dDescriptionComparator;
import cpdt.desktop.datamaintenance.pmodel.DataMaintenanceAdapter;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.pmodel.converters.RegionToRegionCodeConverter;
import cpdt.desktop.pmodel.wrapper.events.PropertyChangeHandler;
import cpdt.desktop.util.CountryUtil;
import cpdt.desktop.util.CustomsUnitOfMeasureUtil;
import cpdt.desktop.util.EnabledAction;
import cpdt.desktop.util.ResourceHelper;
import cpdt.desktop.view.util.BrowserLauncher;
import cpdt.domain.common.CountryCode;
import cpdt.domain.common.PredefinedGood;
import cpdt.domain.geography.Region;
import cpdt.rule.util.ApplicationMessages;
import cpdt.util.ComparisonUtil;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.springframework.dao.DataRetrievalFailureException;

/**
 * Adapter for the PredefinedGood Editor.
 */
public final class PredefinedGoodAdapter extends
        DataMaintenanceAdapter<PredefinedGoodModel> {
    /**
     * Built on first request and bound to the COUNTRY_CODE value model, so picking a country
     * writes straight into the edited good.
     */
    private SelectionInList<CountryCode> countrySelectionInList;

    private SelectionInList<Region> regionSelectionInList;

    private SelectionInList<String> customUnitOfMeasureSelectionInList;

    /**
     * Stays null until getRegionSelectionInList first runs, so getRegionValueModel returns null
     * before then.
     */
    private RegionToRegionCodeConverter regionValueModel = null;

    public static final String ACTION_SEARCH_HS_CODE = "searchHsCode";

    /**
     * Create a PredefinedGoodAdapter instance.
     */
    public PredefinedGoodAdapter() {
        super(PredefinedGoodModel.PREDEFINED_GOOD);
        // Registered here so that every country change, and every newly set bean, updates the
        // region selection and the provinceEnabled flag.
        registerPropertyChangeHandler(new CountrySelectionHandler());
    }

    public RegionToRegionCodeConverter getRegionValueModel() {
        return regionValueModel;
    }

    /**
     * @see cpdt.desktop.datamaintenance.pmodel.DataMaintenanceAdapter#putInModel(java.lang.Object)
     */
    @Override
    public PredefinedGoodModel putInModel(Object bean) {
        if (bean == null) {
            throw new NullPointerException("The bean must be supplied");
        }

        // Only PredefinedGood beans can be wrapped; a null bean fails first with a
        // NullPointerException.
        if (!(bean instanceof PredefinedGood)) {
            throw new IllegalArgumentException("Wrong type of bean");
        }
        return new PredefinedGoodModel((PredefinedGood) bean);
    }

    /**
     * @see cpdt.desktop.datamaintenance.pmodel.DataMaintenanceAdapter#add(ActionEvent e)
     */
    @Override
    @SuppressWarnings("deprecation")
    public boolean add(ActionEvent e) {
        PredefinedGood savedGood;
        try {
            // Sends the bean being edited to the service to be stored; a ClientCommonException
            // from the service goes to the catch block below.
            savedGood = BeanManager.getPredefinedGoodService().createPredefinedGood(
                    getBean().getBean());
            // If the service returned a good whose id differs from the edited bean's id, that id
            // is copied back, so the bean in the form points at the stored record.
            if (savedGood != null && !savedGood.getId().equals(getBean().getBean().getId())) {
                getBean().getBean().setId(savedGood.getId());
            }
            // Reloads the whole table from the source, so the new good shows up in the list.
            populateList();
        } catch (ClientCommonException ex) {
            BeanManager.getMessageDialog().showError(e, ex);
            return false;
        }

        return false;
    }

    /**
     * @see cpdt.desktop.datamaintenance.pmodel.DataMaintenanceAdapter#delete(ActionEvent e)
     */
    @Override
    @SuppressWarnings("deprecation")
    protected boolean delete(ActionEvent e) {
        try {
            // Deletes by the id of the row selected in the table, taken from getSelectedModel and
            // not from the bean in the form; returns true only when the service call does not
            // throw.
            BeanManager.getPredefinedGoodService().deletePredefinedGood(
                    getSelectedModel().getBean().getId());
            return true;
        } catch (ClientCommonException ex) {
            BeanManager.getMessageDialog().showError(e, ex);
            return false;
        }
    }

    /**
     * @see cpdt.desktop.datamaintenance.pmodel.DataMaintenanceAdapter#update(ActionEvent e)
     */
    @Override
    @SuppressWarnings("deprecation")
    protected boolean update(ActionEvent e) {
        try {
            // The table is refilled only when the update succeeds; either caught exception leaves
            // the list as it was.
            BeanManager.getPredefinedGoodService().updatePredefinedGood(getBean().getBean());
            populateList();
        } catch (ClientCommonException ex) {
            BeanManager.getMessageDialog().showError(e, ex);
        } catch (DataRetrievalFailureException de) {
            // A missing record surfaces as Spring's DataRetrievalFailureException; it is shown as
            // the localized DATA_NOT_FOUND message and logged together with the cause.
            String msg =
                    BeanManager.getNumberedMessages().getLocalizedString(
                            ApplicationMessages.DATA_NOT_FOUND);
            BeanManager.getMessageDialog().showLocalizedError(e, msg);
            logger.error(msg, de);
        }
        return false;
    }

    /**
     * @see cpdt.desktop.datamaintenance.pmodel.DataMaintenanceAdapter#populateList()
     */
    @Override
    protected void populateList() {
        // Copies the source's goods into a new list and wraps each one in its own
        // PredefinedGoodModel.
        List<PredefinedGood> goods =
                new ArrayList<PredefinedGood>(BeanManager.getPredefinedGoodSource()
                        .getPredefinedGoods());
        List<PredefinedGoodModel> models = new ArrayList<PredefinedGoodModel>();

        for (PredefinedGood good : goods) {
            models.add(new PredefinedGoodModel(good));
        }

        // Clearing and then adding replaces the table contents; for example, three goods in the
        // source leave exactly three rows.
        tableModelList.clear();
        tableModelList.addAll(models);
    }

    /**
     * @see cpdt.desktop.datamaintenance.pmodel.DataMaintenanceAdapter#getNullModel()
     */
    @Override
    public PredefinedGoodModel getNullModel() {
        // The null model wraps a good whose id is "-1", as built by
        // PredefinedGoodModel.getNullBean.
        return putInModel(PredefinedGoodModel.getNullBean());
    }

    /**
     * Get the selection in list for the country dropdown.
     * 
     * @return the selection in list
     */
    @SuppressWarnings("unchecked")
    public SelectionInList<CountryCode> getCountrySelectionInList() {
        if (countrySelectionInList == null) {
            List<CountryCode> countryList = CountryUtil.getSortedCountryCodes(true);
            ValueModel countryValueModel = getValueModel(PredefinedGoodModel.COUNTRY_CODE);
            // Raw SelectionInList construction; the warning it raises is suppressed on the method.
            countrySelectionInList = new SelectionInList(countryList, countryValueModel);
        }
        return countrySelectionInList;
    }

    /**
     * Get the selection in list for customs unit of measure dropdown.
     * 
     * @return the selection in list
     */
    public SelectionInList<String> getCustomUnitOfMeasureSelectionInList() {
        if (customUnitOfMeasureSelectionInList == null) {
            ValueModel unitOfMeasureValueModel =
                    getValueModel(PredefinedGoodModel.CUSTOM_UNIT_OF_MEASURE);
            // Built only once; later calls return the same list, bound to the
            // CUSTOM_UNIT_OF_MEASURE value model.
            customUnitOfMeasureSelectionInList =
                    CustomsUnitOfMeasureUtil.getCustomsUnitOfMeasureSelectionInList(
                            unitOfMeasureValueModel, true);
        }
        return customUnitOfMeasureSelectionInList;
    }

    /**
     * Get the selection in list for the region dropdown.
     * 
     * @return the selection in list
     */
    @SuppressWarnings("unchecked")
    public SelectionInList<Region> getRegionSelectionInList() {
        if (regionSelectionInList == null) {
            // The list object handed to the converter is also the list the SelectionInList uses,
            // so both see the same regions in the same order.
            List<Region> regionList = new ArrayListModel<Region>(getCanadianRegionList());
            // The converter wraps the regionCode value model and serves as the selection holder
            // for the region list. It is stored in a field so the country handler can reach it.
            regionValueModel = new RegionToRegionCodeConverter(getValueModel("regionCode"));
            regionValueModel.setRegions(regionList);
            // NULL_REGION is set as the converter's null item. It is also the first entry of the
            // list, so selection index 0 means no region.
            regionValueModel.setNullItem(NULL_REGION);
            regionSelectionInList = new SelectionInList(regionList, regionValueModel);
        }
        return regionSelectionInList;
    }

    private List<Region> getCanadianRegionList() {

        // Only Canadian regions are offered. A null result from the geography service is treated
        // as empty, so the list still holds NULL_REGION.
        Collection<Region> regions =
                BeanManager.getGeographyService().getRegions(CountryCode.CANADA);
        if (regions == null) {
            regions = new ArrayList<Region>();
        }
        List<Region> canadianRegions = new ArrayList<Region>(regions);
        // Sorted by localized description before NULL_REGION goes in at index 0; for example,
        // three regions give a list of four, with NULL_REGION first.
        Collections.sort(canadianRegions, new I18dDescriptionComparator());

        canadianRegions.add(0, NULL_REGION);
        return canadianRegions;
    }

    /**
     * Handles user selection of a country from dropdown.
     */
    private class CountrySelectionHandler extends
            PropertyChangeHandler<PredefinedGoodModel, PredefinedGoodAdapter> {

        /**
         * {@inheritDoc}
         */
        @Override
        public String getPropertyName() {
            return PredefinedGoodModel.COUNTRY_CODE;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void propertyChanged(PredefinedGoodAdapter adapter, Object oldValue, Object newValue) {
            logger
                    .debug("{} : peroperty country changed: oldValue {}", getClass().getName(),
                            oldValue);
            logger.debug("{}: peroperty country changed: newValue {}", getClass().getName(),
                    newValue);
            // Ignores events in which the value did not actually change, including null to null.
            if (ComparisonUtil.equal(oldValue, newValue)) {
                return;
            }

            // The region selection is adjusted first and the enablement recalculated second. For a
            // non-Canadian country, the second step also clears REGION_CODE.
            selectRegion(adapter, (CountryCode) newValue);
            recalcRegionEnablement(adapter, (CountryCode) newValue);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void afterSetBean(PredefinedGoodAdapter adapter, PredefinedGoodModel newBean,
                Object value) {
            // When a bean is loaded, only the enablement is recalculated and the region selection
            // is left alone; a loaded good whose country is not CANADA has its region code
            // cleared.
            recalcRegionEnablement(adapter, (CountryCode) value);
        }

        private void selectRegion(PredefinedGoodAdapter adapter, CountryCode country) {
            // Calling getRegionSelectionInList first builds the region list and its converter if
            // needed, so getRegionValueModel is not null on the next line.
            SelectionInList<Region> regionSelection = adapter.getRegionSelectionInList();
            RegionToRegionCodeConverter regionValueModel = adapter.getRegionValueModel();
            // A non-Canadian or null country selects index 0, which is NULL_REGION. For CANADA,
            // the stored region code is converted back to its Region and selected.
            if (!CountryCode.CANADA.equals(country)) {
                regionSelection.setSelectionIndex(0);
            } else {
                logger.debug("selecting region {}", regionValueModel.getValue());
                Region region =
                        (Region) regionValueModel.convertFromSubject(adapter
                                .getValue(PredefinedGoodModel.REGION_CODE));
                regionSelection.setSelection(region);
            }
        }

        private void recalcRegionEnablement(PredefinedGoodAdapter adapter, CountryCode country) {
            // CANADA.equals(null) is false, so a null country disables the region as well.
            boolean allowRegion = CountryCode.CANADA.equals(country);
            if (!allowRegion) {
                // REGION_CODE is cleared before the flag is set, so a disabled region never keeps
                // a stale code.
                adapter.setValue(PredefinedGoodModel.REGION_CODE, null);
            }
            // The editor enables or disables its province dropdown from this property.
            adapter.setValue(PredefinedGoodModel.PROP_PROV_ENABLED, allowRegion);
        }
    }

    private PredefinedGoodImportService getPredefinedGoodImportService() {
        return BeanManager.getPredefinedGoodImportService();
    }

    @Override
    protected String getFileChooserTitle() {
        // Fills the generic import dialog title with the localized predefined good title as its
        // argument.
        return ResourceHelper.getResourceMap().getString("datamaintenance.import.dialog.title",
                new Object[] { ResourceHelper.getString("datamaintenance.predefinedGood.title") });
    }

    @Override
    @SuppressWarnings("unchecked")
    protected Task<TaskResult> importData(File file) {
        // The import service's task is cast, unchecked, to the Task<TaskResult> that the base
        // adapter expects.
        return (Task) getPredefinedGoodImportService().createImportTask(file);
    }

    /**
     * Action handler for searchHsCode button. Will display hs code lookup page.
     */
    @EnabledAction
    @Action(name = PredefinedGoodAdapter.ACTION_SEARCH_HS_CODE)
    public void searchHsCode() {
        // Opens the HS code lookup URL from the configuration service in the browser; the edited
        // good is not changed.
        BrowserLauncher.openURL(BeanManager.getConfigService().getHsCodeLookupUrl());
    }
}
