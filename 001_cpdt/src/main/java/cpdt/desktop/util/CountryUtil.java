/*
 * Gives country lists and country-code lists ordered by the country comparator, plus a lookup of a
 * country by its code, all drawn from the geography service. The lookup uses a map that init fills
 * on first use and keeps for the rest of the run.
 */
package cpdt.desktop.util;

import cpdt.desktop.comparators.CountryCodeComparator;
import cpdt.desktop.comparators.CountryComparator;
import cpdt.desktop.global.BeanManager;
import cpdt.domain.common.CountryCode;
import cpdt.domain.geography.Country;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CountryUtil {

	private static Comparator<Country> COUNTRY_COMPARATOR = new CountryComparator();
	private static Comparator<CountryCode> COUNTRY_CODE_COMPARATOR = new CountryCodeComparator();

	/**
	 * Stays null until the first getCountryById; later changes in the geography service are not
	 * seen.
	 */
	private static Map<CountryCode, Country> countryMap = null;

	public static final CountryCode NULL_COUNTRY_CODE = null;
	public static final Country NULL_COUNTRY = null;

	public static void sortCountries(List<Country> countries) {
		Collections.sort(countries, COUNTRY_COMPARATOR);
	}

	public static void sortCountryCodes(List<CountryCode> countries) {
		Collections.sort(countries, COUNTRY_CODE_COMPARATOR);
	}

	public static List<Country> getSortedCountries(boolean includeNullCountry) {
		ArrayList<Country> countries = new ArrayList<Country>(BeanManager
				.getGeographyService().getCountries());
		Collections.sort(countries, COUNTRY_COMPARATOR);
		if (includeNullCountry) {
			countries.add(0, NULL_COUNTRY);
		}
		return countries;
	}

	public static List<CountryCode> getSortedCountryCodes(
			boolean includeNullCountry) {
		ArrayList<Country> countries = new ArrayList<Country>(BeanManager
				.getGeographyService().getCountries());
		Collections.sort(countries, COUNTRY_COMPARATOR);

		// Codes keep the order of their sorted countries, not the order COUNTRY_CODE_COMPARATOR
		// would give.
		ArrayList<CountryCode> codes = new ArrayList<CountryCode>(countries
				.size());
		for (Country country : countries) {
			codes.add(country.getCode());
		}
		// With the flag set, a null code is placed first as the blank choice.
		if (includeNullCountry) {
			codes.add(0, NULL_COUNTRY_CODE);
		}
		return codes;
	}

	public static Country getCountryById(CountryCode code) {
		init();
		return countryMap.get(code);
	}

	private static void init() {
		if (countryMap == null) {
			countryMap = new HashMap<CountryCode, Country>();
			Collection<Country> countries = BeanManager.getGeographyService()
					.getCountries();
			for (Country country : countries) {
				countryMap.put(country.getCode(), country);
			}
			// A null code thus returns the null country; any code not in the service also returns
			// null.
			countryMap.put(null, NULL_COUNTRY); // null maps to the null country
		}
	}

}
