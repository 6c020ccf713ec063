/*
 * Binds the Mobo general preference's customer address to editor controls. The constructor
 * registers change handlers for the country and for each mailing-address field, then builds two
 * selection lists. The country list holds Canada and USA and is bound to the country property. The
 * region list is bound to provState through a region-to-string converter.
 * updateCustomerRegionsList rebuilds the regions from the geography service for a given country,
 * and loadPreferencesInEditor calls it after each load. resetCustomerAddress copies the active
 * on-behalf-of customer's address into the fields while isResettingAddress blocks
 * updateOverrideFlag, and afterwards it clears the override flag.
 */
package cpdt.desktop.preference.general;

import com.jgoodies.binding.list.SelectionInList;
import com.jgoodies.binding.value.ValueModel;
import com.jgoodies.uif.application.Action;

import cpdt.desktop.comparators.I18dDescriptionComparator;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.pmodel.converters.RegionToStringConverter;
import cpdt.desktop.pmodel.customer.CustomerModel;
import cpdt.desktop.preference.PreferenceAdapter;
import cpdt.desktop.preference.general.propertychangehandlers.CustomerContactCountryChangeHandler;
import cpdt.desktop.preference.general.propertychangehandlers.UpdateCustomerAddressOverride;
import cpdt.desktop.util.EnabledAction;
import cpdt.desktop.util.NoLoginNeededAction;
import cpdt.desktop.util.OfflineAction;
import cpdt.domain.common.CountryCode;
import cpdt.domain.common.MailingAddress;
import cpdt.domain.geography.Region;
import cpdt.domain.preference.GeneralMoboPreference;
import cpdt.domain.preference.Preference;
import cpdt.domain.preference.PreferenceSet;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * 
 * This adapter is used in the Mobo application.  It is instantiated from the GeneralMoboPreferenceCustomizer.
 *
 */
public final class GeneralMoboPreferenceAdapter extends PreferenceAdapter<GeneralMoboPreferenceModel> {
    // Customer Address
    private SelectionInList<CountryCode>          customerCountrySelectionInList;
    private SelectionInList<Region>               customerRegionSelectionInList;
    /**
     * Converts between the provState string held in the bean and the Region picked in the list. It
     * is handed the same regions as the selection list, so a code can be looked up among the
     * entries that are shown.
     */
    private RegionToStringConverter               customerRegionValueModel                           = null;

    public static final String RESET_CUST_ADDRESS = "resetCustomerAddress";
    /**
     * True only while resetCustomerAddress writes the fields; updateOverrideFlag ignores any call
     * made during that window.
     */
    private boolean isResettingAddress;

	public GeneralMoboPreferenceAdapter() {
        super(GeneralMoboPreference.PREFERENCE_CATEGORY);
        // The country gets its own handler; the eight UpdateCustomerAddressOverride handlers that
        // follow cover the text fields of the mailing address, one each.
        registerPropertyChangeHandler(new CustomerContactCountryChangeHandler());
        registerPropertyChangeHandler(new UpdateCustomerAddressOverride("customerAddress.customerContactInfo.mailingAddress.name"));
        registerPropertyChangeHandler(new UpdateCustomerAddressOverride("customerAddress.customerContactInfo.mailingAddress.company"));
        registerPropertyChangeHandler(new UpdateCustomerAddressOverride("customerAddress.customerContactInfo.mailingAddress.address1"));
        registerPropertyChangeHandler(new UpdateCustomerAddressOverride("customerAddress.customerContactInfo.mailingAddress.address2"));
        registerPropertyChangeHandler(new UpdateCustomerAddressOverride("customerAddress.customerContactInfo.mailingAddress.city"));
        registerPropertyChangeHandler(new UpdateCustomerAddressOverride("customerAddress.customerContactInfo.mailingAddress.provState"));
        registerPropertyChangeHandler(new UpdateCustomerAddressOverride("customerAddress.customerContactInfo.mailingAddress.postalZipCode"));
        registerPropertyChangeHandler(new UpdateCustomerAddressOverride("customerAddress.customerContactInfo.mailingAddress.phoneNumber"));
        
        // The region list starts with Canada's regions; it is replaced with the regions for the
        // loaded country whenever preferences are loaded into the editor.
        initializeCustomerCountrySelection();
        initializeCustomerRegionSelection();
    }
    
	@Override
	public void loadCustomer(CustomerModel moboCustomer) {
		// Mobo, no customer to load.
	}
	
    // The preference set is valid to load - it will be used to initialize the editor.
    @Override
	public void loadPreferencesInEditor(PreferenceSet preferenceSet) {
        super.loadPreferencesInEditor(preferenceSet);
        
        // Re-set the region after the region list is rebuilt for the country
        CountryCode newCustomerCountryCode = (CountryCode)getValue("customerAddress.customerContactInfo.mailingAddress.country");
        String newCustomerRegionCode = (String)getValue("customerAddress.customerContactInfo.mailingAddress.provState");
        
    	updateCustomerRegionsList(newCustomerCountryCode);
    	
    	// The saved code is written back and its matching Region is selected, so the loaded
    	// province or state is kept whatever the rebuild did to the bound value. For example, a
    	// set with country USA loads USA's regions first and then selects the stored region from
    	// that new list.
    	setValue("customerAddress.customerContactInfo.mailingAddress.provState", newCustomerRegionCode);
    	Region newCustomerRegion = (Region)customerRegionValueModel.convertFromSubject(newCustomerRegionCode);
    	this.customerRegionSelectionInList.setSelection(newCustomerRegion);        
    }

    @Override
    public GeneralMoboPreferenceModel putInPreferenceModel(Preference preferences) {
        // Only a GeneralMoboPreference can be wrapped: null gives NullPointerException, and any
        // other Preference type gives IllegalArgumentException.
        if (preferences == null) {
            throw new NullPointerException("The customer preferences must be supplied");
        }
        if (!(preferences instanceof GeneralMoboPreference)) {
            throw new IllegalArgumentException("Wrong type of customer preference object");
        }
        return new GeneralMoboPreferenceModel((GeneralMoboPreference)preferences);
    }   
    
    private void initializeCustomerCountrySelection() {
        List<CountryCode> countryList = getCanadaUsaCountryList();
        ValueModel newModel = getValueModel("customerAddress.customerContactInfo.mailingAddress.country");
        // The selection is bound to the country property, so choosing an entry writes that
        // CountryCode into the preference bean.
        customerCountrySelectionInList = new SelectionInList<CountryCode>(countryList, newModel);
    }
    
    private void initializeCustomerRegionSelection() {
        List<Region> regionList = getRegionList(CountryCode.CANADA);
        
    	// Region choices pass through the converter, which stores them in provState as strings
    	// rather than as Region objects.
    	customerRegionValueModel = new RegionToStringConverter(this.getValueModel("customerAddress.customerContactInfo.mailingAddress.provState"));
    	customerRegionValueModel.setRegions(regionList);
        customerRegionSelectionInList = new SelectionInList<Region>(regionList, customerRegionValueModel);
    }

    private List<CountryCode> getCanadaUsaCountryList() {
        List<CountryCode> countryList = new ArrayList<CountryCode>();
        countryList.add(CountryCode.CANADA);
        countryList.add(CountryCode.USA);
        return countryList;
    }

    private List<Region> getRegionList(CountryCode countryCode) {
        // The service's regions are copied into a new list and sorted by
        // I18dDescriptionComparator, so the sort leaves the service's collection untouched and the
        // entries appear in comparator order.
        Collection<Region> regions = BeanManager.getGeographyService().getRegions(countryCode);
        List<Region> regionList = new ArrayList<Region>(regions);
        Collections.sort(regionList, new I18dDescriptionComparator());
        return regionList;
    }

    public void updateCustomerRegionsList(CountryCode countryCode) {
        // With a null country no regions remain: the selection is cleared, the list is emptied and
        // the converter is given an empty list.
        if (countryCode == null) {
            if (customerRegionSelectionInList != null) {
                customerRegionSelectionInList.clearSelection();
                customerRegionSelectionInList.getList().clear();
                customerRegionValueModel.setRegions(new ArrayList<Region>(0));
            }
        } else {
            List<Region> regions = getRegionList(countryCode);
            // The existing list is cleared and refilled in place, and the converter receives the
            // same regions, so the list and the converter hold the same set.
            customerRegionSelectionInList.getList().clear();
            customerRegionValueModel.setRegions(regions);
            customerRegionSelectionInList.getList().addAll(regions);
        }
    }
    public SelectionInList<Region> getCustomerRegionSelectionInList() {
        return customerRegionSelectionInList;
    }

    public SelectionInList<CountryCode> getCustomerCountrySelectionInList() {
        return customerCountrySelectionInList;
    }
    
    /**
     * Resets the customer address to the active on-behalf-of customer's address and
     * sets the override address flag to false
     * 
     */
    @OfflineAction
    @NoLoginNeededAction
    @EnabledAction
    @Action(name = RESET_CUST_ADDRESS)
    public void resetCustomerAddress(ActionEvent e) {
        // The address comes from the active on-behalf-of customer that BeanManager holds; all nine
        // values are read before any field is written.
        MailingAddress customerAddress = BeanManager.getCustomers().getActiveOnBehalfOfCustomer().getCustomer().getContactMailingAddress();
        
        String name = customerAddress.getName();
        String company = customerAddress.getCompany();
        String addr1 = customerAddress.getAddress1();
        String addr2 = customerAddress.getAddress2();
        String city = customerAddress.getCity();
        CountryCode country = customerAddress.getCountry();
        String region = customerAddress.getProvState();
        String postalCode = customerAddress.getPostalZipCode();
        String phone = customerAddress.getPhoneNumber();
        
        // While the flag is set, updateOverrideFlag returns without writing, so the writes below
        // do not set the override flag. The finally block clears the flag even if a write throws.
        isResettingAddress = true;
        try {
            setValue("customerAddress.customerContactInfo.mailingAddress.name", name);
            setValue("customerAddress.customerContactInfo.mailingAddress.company", company);
            setValue("customerAddress.customerContactInfo.mailingAddress.address1", addr1);
            setValue("customerAddress.customerContactInfo.mailingAddress.address2", addr2);
            setValue("customerAddress.customerContactInfo.mailingAddress.city", city);
            setValue("customerAddress.customerContactInfo.mailingAddress.country", country);
            // provState is written after country, so the region code is stored once the new
            // country value is in place.
            setValue("customerAddress.customerContactInfo.mailingAddress.provState", region);
            setValue("customerAddress.customerContactInfo.mailingAddress.postalZipCode", postalCode);
            setValue("customerAddress.customerContactInfo.mailingAddress.phoneNumber", phone);
        } finally {
            isResettingAddress = false;
        }
        // This must run after the flag is cleared; otherwise updateOverrideFlag would ignore this
        // call as well.
        this.updateOverrideFlag(false); /* Turning off override when resetting preference back to the customer's address */
    } 

    public void updateOverrideFlag(boolean isOverride) {
        // The call is skipped during a reset, so the reset's own field writes cannot change the
        // override flag.
        if (isResettingAddress){
            return;
        }
        this.setValue("customerAddress.addressOverride", isOverride);
    }
}
