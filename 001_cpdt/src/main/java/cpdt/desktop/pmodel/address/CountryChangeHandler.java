package cpdt.desktop.pmodel.address;

import com.jgoodies.binding.list.SelectionInList;

import cpdt.desktop.comparators.I18dDescriptionComparator;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.pmodel.converters.RegionToStringConverter;
import cpdt.desktop.pmodel.wrapper.events.PropertyChangeHandler;
import cpdt.domain.common.CountryCode;
import cpdt.domain.geography.Region;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Event listener that handles a country change for address models
 */
public class CountryChangeHandler extends
		PropertyChangeHandler<AddressModel, AddressEditAdapter> {
	
	
	/**
	 * Shared by all handler instances. It sorts the regions returned by the geography service.
	 */
	private static I18dDescriptionComparator regionSorter = new I18dDescriptionComparator();
	
	/* (non-Javadoc)
	 * @see cpdt.desktop.pmodel.wrapper.events.PropertyChangeHandler#getPropertyName()
	 */
	@Override
	public String getPropertyName() {
		return AddressPropConstants.COUNTRY;
	}

	/* (non-Javadoc)
	 * @see cpdt.desktop.pmodel.wrapper.events.PropertyChangeHandler#propertyChanged(cpdt.desktop.pmodel.wrapper.WrappedAdapterModel, java.lang.Object, java.lang.Object)
	 */
	@Override
	public void propertyChanged(AddressEditAdapter adapter, Object oldValue, Object newValue) {
		// newValue is null when the country is cleared. The region list is then emptied.
		CountryCode countryCode = (CountryCode) newValue;
		processAddress(adapter, countryCode);
		// Runs after the postal code and region have been cleared and the regions reloaded for the
		// new country.
		adapter.updateAllowCountryBasedFields();
	}
	
	/* (non-Javadoc)
	 * @see cpdt.desktop.pmodel.wrapper.events.PropertyChangeHandler#beforeSetBean(cpdt.desktop.pmodel.wrapper.WrappedAdapterModel, cpdt.desktop.pmodel.wrapper.WrappedBeanModel, java.lang.Object)
	 */
	@Override
	public void beforeSetBean(AddressEditAdapter adapter, AddressModel newBean, Object value){
		// value is the incoming bean's country. The region choices are rebuilt for it before the
		// bean is set.
		initRegionsList(adapter, (CountryCode) value);
		
	}
	
	/* (non-Javadoc)
	 * @see cpdt.desktop.pmodel.wrapper.events.PropertyChangeHandler#afterSetBean(cpdt.desktop.pmodel.wrapper.WrappedAdapterModel, cpdt.desktop.pmodel.wrapper.WrappedBeanModel, java.lang.Object)
	 */
	@Override
	public void afterSetBean(AddressEditAdapter adapter, AddressModel newBean, Object value){
		// Unlike a user change of country, this clears nothing, so a loaded address keeps its
		// postal code and region.
		adapter.updateAllowCountryBasedFields();
	}
		
	
	/**
	 * Initializes the {@link SelectionInList<Region>} and the wrapping {@link RegionToStringConverter} 
	 * based on the specified {@link CountryCode}
	 * 
	 * If countryCode is <code>null</code>, or is neither {@link CountryCode.CANADA}, nor {@link CountryCode.USA} the region list is emptied
	 * 
	 * @param countryCode {@link CountryCode} to use to populate
	 * 
	 */
	private void initRegionsList(AddressEditAdapter adapter, CountryCode countryCode) {

		SelectionInList<Region> regionSelectionInList = adapter.getProvStateSelectionInList();
		RegionToStringConverter regionValueModel = adapter.getRegionValueModel();
		
		List<Region> regions = null;
		
		// Only CANADA and USA get regions. Null or any other country gives an empty list.
		if (countryCode == null || 
			(!CountryCode.CANADA.equals(countryCode) && !CountryCode.USA.equals(countryCode))) {
			regions = new ArrayList<Region>();		
		} else {
			regions = getRegionList(countryCode);
		}

		// The list is cleared and refilled in place, not replaced, so holders of this
		// SelectionInList keep the same list. The converter gets the same regions in between.
		regionSelectionInList.getList().clear();
		regionValueModel.setRegions(regions);
		regionSelectionInList.getList().addAll(regions);
	}

	
	/**
	 * Returns the list of regions
	 * @param countryCode.
	 * 		The countryCode to retrieve regions for
	 *  
	 * @return List of regions
	 */
	private List<Region> getRegionList(CountryCode countryCode){
		// The result is copied into a new list, so sorting never touches the service's collection.
		Collection<Region> regions = BeanManager.getGeographyService().getRegions(countryCode);
		List<Region> regionList = new ArrayList<Region>(regions);
		Collections.sort(regionList, regionSorter);
		return regionList;
	}
		
	/**
	 * Clears the postal code and province fields. Initializes province list.
	 * 
	 * @param adapter
	 * @param countryCode
	 */
	private void processAddress(AddressEditAdapter adapter,CountryCode countryCode){
		
		//Clears the postal code out
		adapter.setValue(AddressPropConstants.POSTAL_CODE, null);

		//Clears the regions out
		adapter.setValue(AddressPropConstants.PROV_STATE, null);
		
		initRegionsList(adapter, countryCode);
		
	}
	
	
}
