package cpdt.desktop.preference.general.propertychangehandlers;

import cpdt.desktop.pmodel.wrapper.events.PropertyChangeHandler;
import cpdt.desktop.preference.general.GeneralMoboPreferenceAdapter;
import cpdt.desktop.preference.general.GeneralMoboPreferenceModel;
import cpdt.domain.common.CountryCode;

/**
 * Clears the postal/zip code and province/state of the customer address and
 * refreshes the region list when the country code of the address changes.
 */
public class CustomerContactCountryChangeHandler extends PropertyChangeHandler<GeneralMoboPreferenceModel, GeneralMoboPreferenceAdapter> {

	@Override
	public String getPropertyName() {
		return "customerAddress.customerContactInfo.mailingAddress.country";
	}

	@Override
	public void propertyChanged(GeneralMoboPreferenceAdapter adapter, Object oldValue, Object newValue) {
		CountryCode newCountryCode = (CountryCode) newValue;        	
    	// The postal code and province from the previous country no longer apply, so both are
    	// cleared first.
    	adapter.setValue("customerAddress.customerContactInfo.mailingAddress.postalZipCode", null);
    	adapter.setValue("customerAddress.customerContactInfo.mailingAddress.provState", null);
    	
    	// Then the region list is reloaded for the new country. This also runs when the new value
    	// is null.
    	adapter.updateCustomerRegionsList(newCountryCode);
	}

}
