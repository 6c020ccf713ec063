package cpdt.desktop.shipping.pmodel.dr.customs.handlers;

import com.jgoodies.binding.list.SelectionInList;

import cpdt.desktop.comparators.I18dDescriptionComparator;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.pmodel.converters.RegionToStringConverter;
import cpdt.desktop.pmodel.wrapper.events.PropertyChangeHandler;
import cpdt.desktop.shipping.pmodel.dr.CustomsDetailEditAdapter;
import cpdt.desktop.shipping.pmodel.dr.CustomsDetailModel;
import cpdt.domain.common.CountryCode;
import cpdt.domain.geography.Region;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Handles automated actions necessary based on the selected country
 */
public class CountrySelectionHandler extends PropertyChangeHandler<CustomsDetailModel, CustomsDetailEditAdapter> {

    /**
     * Canadian regions
     */
    private List<Region> canadianRegions;

    /**
     * Dotted path into the CustomsDetailModel that this handler watches.
     */
    public String getPropertyName() {
        return "specification.countryOfOrigin";
    }

    /**
     * Handler for when a country value is applied in the customs popup dialog.
     * We may need to disable the provinces combo box if canada is not selected.
     */
    @Override
    public void propertyChanged(CustomsDetailEditAdapter adapter, Object oldValue, Object newValue) {
        // The region list is rebuilt before the province is recalculated. A non-Canada country
        // clears the province and leaves an empty list.
        initRegionList(adapter, (CountryCode) newValue);
        recalcRegion(adapter, (CountryCode) newValue);
    }

    @Override
    public void beforeSetBean(CustomsDetailEditAdapter adapter,
            CustomsDetailModel newBean, Object value) {
        // Fills the region list before the new bean is bound, so the converter already has the
        // regions when the bean's stored province is shown.
        initRegionList(adapter, (CountryCode) value);
    }

    @Override
    public void afterSetBean(CustomsDetailEditAdapter adapter,
            CustomsDetailModel newBean, Object value) {
        // Runs after binding: enables the province field and clears the province when the country
        // is not Canada.
        recalcRegion(adapter, (CountryCode) value);
    }

    /**
     * Init the region list for a given country. Only Canada uses regions;
     * for any other country an empty list is used.
     */
    private void initRegionList(CustomsDetailEditAdapter adapter, CountryCode country) {
        SelectionInList<Region> regionSelectionList = adapter.getRegionSelectionInList();
        RegionToStringConverter regionValueModel = adapter.getRegionValueModel();
        // Emptied and refilled in place, so the SelectionInList keeps the same list instance.
        regionSelectionList.getList().clear();
        List<Region> regions;
        if (CountryCode.CANADA.equals(country)) {
            regions = getCanadianRegionList();
        } else {
            regions = new ArrayList<Region>(0);
        }
        regionValueModel.setRegions(regions);
        regionSelectionList.getList().addAll(regions);
    }

    /**
     * Checks to see if the country originating this event is CA or not.  Sets
     * the province enablement status to true or false respectively.
     */
    private void recalcRegion(CustomsDetailEditAdapter adapter, CountryCode country) {
        // A null country is treated like any non-Canada country: the province is cleared and
        // disabled.
        boolean allowRegion = CountryCode.CANADA.equals(country);
        if (!allowRegion) {
            adapter.setValue("specification.provinceOfOrigin", null);
        }
        adapter.setValue("provinceEnabled", allowRegion);
    }

    /**
     * Get the canadian regions list
     * @return The list
     */
    private List<Region> getCanadianRegionList() {
        // Fetched and sorted once per handler instance. A null result from the service is cached
        // as an empty list and never retried. Callers get the cached list itself, not a copy.
        if (canadianRegions == null) {
            Collection<Region> regions = BeanManager.getGeographyService().getRegions(CountryCode.CANADA);
            if (regions == null) {
                regions = new ArrayList<Region>();
            }
            canadianRegions = new ArrayList<Region>(regions);
            Collections.sort(canadianRegions, new I18dDescriptionComparator());
        }
        return canadianRegions;
    }

}
