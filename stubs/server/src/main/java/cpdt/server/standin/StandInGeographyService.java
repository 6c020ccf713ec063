// Stand-in for the vendor's server: its geography reference data (bean geographyService).
package cpdt.server.standin;

import cpdt.client.geo.service.GeographyService;
import cpdt.domain.common.CountryCode;
import cpdt.domain.common.ItemType;
import cpdt.domain.common.RegionCode;
import cpdt.domain.geography.Country;
import cpdt.domain.geography.Region;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The countries and regions of the seed data, named in the client's language. Prepaid items go only
 * to the countries the seed marks for them.
 */
public class StandInGeographyService implements GeographyService {

    private final ServerStore store;

    public StandInGeographyService(ServerStore store) {
        this.store = store;
    }

    @Override
    public Collection<Country> getCountries() {
        return getCountries(ItemType.USER_SUPPLIED);
    }

    @Override
    public Collection<Country> getCountries(ItemType itemType) {
        List<Country> countries = new ArrayList<Country>();
        synchronized (store) {
            for (ServerStore.CountryRecord record : store.getCountries().values()) {
                if (itemType != ItemType.CPC_PREPAID || record.prepaid) {
                    Country country = new Country();
                    country.setCode(record.code);
                    country.setDescription(store.localized(record.english, record.french));
                    countries.add(country);
                }
            }
        }
        return countries;
    }

    /** The regions of the country; none for a country the seed does not divide. */
    @Override
    public Collection<Region> getRegions(CountryCode countryCode) {
        List<Region> regions = new ArrayList<Region>();
        synchronized (store) {
            ServerStore.CountryRecord country = store.getCountries().get(countryCode);
            if (country != null) {
                for (ServerStore.RegionRecord region : country.regions) {
                    regions.add(new Region(region.code, store.localized(region.english, region.french)));
                }
            }
        }
        return regions;
    }

    /** The region's name, or null when the country has no such region. */
    @Override
    public String getRegionDescription(CountryCode countryCode, RegionCode regionCode) {
        synchronized (store) {
            ServerStore.CountryRecord country = store.getCountries().get(countryCode);
            if (country != null) {
                for (ServerStore.RegionRecord region : country.regions) {
                    if (region.code.equals(regionCode)) {
                        return store.localized(region.english, region.french);
                    }
                }
            }
            return null;
        }
    }
}
