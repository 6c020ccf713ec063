package cpdt.client.geo.service;

import cpdt.domain.common.CountryCode;
import cpdt.domain.common.ItemType;
import cpdt.domain.common.RegionCode;
import cpdt.domain.geography.Country;
import cpdt.domain.geography.Region;
import java.util.Collection;

public interface GeographyService {

    Collection<Country> getCountries();

    /** The countries an item of that type may be sent to. */
    Collection<Country> getCountries(ItemType itemType);

    Collection<Region> getRegions(CountryCode countryCode);

    String getRegionDescription(CountryCode countryCode, RegionCode regionCode);
}
