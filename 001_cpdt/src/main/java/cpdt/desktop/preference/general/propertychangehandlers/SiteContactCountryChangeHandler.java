package cpdt.desktop.preference.general.propertychangehandlers;

import cpdt.desktop.pmodel.wrapper.events.PropertyChangeHandler;
import cpdt.desktop.preference.general.GeneralPreferenceAdapter;
import cpdt.desktop.preference.general.GeneralPreferenceModel;
import cpdt.domain.common.CountryCode;

/**
 * Clears the postal/zip code and province/state of the site address and
 * refreshes the region list when the country code of the address changes.
 */
public class SiteContactCountryChangeHandler extends PropertyChangeHandler<GeneralPreferenceModel, GeneralPreferenceAdapter> {

	@Override
	public String getPropertyName() {
		return "siteAddress.siteContactInfo.mailingAddress.country";
	}

	@Override
	public void propertyChanged(GeneralPreferenceAdapter adapter, Object oldValue, Object newValue) {
		CountryCode newCountryCode = (CountryCode) newValue;        	
    	// The postal code and province from the previous country no longer apply, so both are
    	// cleared first.
    	adapter.setValue("siteAddress.siteContactInfo.mailingAddress.postalZipCode", null);
    	adapter.setValue("siteAddress.siteContactInfo.mailingAddress.provState", null);

    	// Then the site region list is reloaded for the new country. This also runs when the new
    	// value is null.
    	adapter.updateSiteRegionsList(newCountryCode);
	}

}
