/*
 * Gives address lists a sort value for each sort criterion by reading the matching AddressClient
 * bean property. Criteria without a mapping, a null criterion and a null address fall back to the
 * superclass.
 */
package cpdt.client.address;

import cpdt.client.sortvalueextractor.DefaultSortValueExtractorFactory;
import cpdt.domain.address.AddressClient;
import cpdt.domain.geography.Country;
import java.util.HashMap;
import java.util.Map;
import org.springframework.beans.PropertyAccessorFactory;

import cpdt.domain.address.SortCriteria;

/**
 * Sort value extractors for address lists: each sort criterion reads the address property of its
 * list column.
 */
public class AddressSortValueExtractorFactory extends DefaultSortValueExtractorFactory<AddressClient, SortCriteria> {

    /**
     * Filled once in the static block and only read afterwards. Every name must match an
     * AddressClient getter, or Spring throws when that column is sorted.
     */
    private static final Map<SortCriteria, String> PROPERTIES = new HashMap<SortCriteria, String>();

    static {
        PROPERTIES.put(SortCriteria.ClientID, "customerClientId");
        PROPERTIES.put(SortCriteria.Name, "contactName");
        PROPERTIES.put(SortCriteria.Company, "companyName");
        PROPERTIES.put(SortCriteria.Addr1, "address1");
        PROPERTIES.put(SortCriteria.City, "city");
        PROPERTIES.put(SortCriteria.ProvState, "provState");
        PROPERTIES.put(SortCriteria.PostalZipCode, "postalZipCode");
        PROPERTIES.put(SortCriteria.Country, "countryCode");
    }

    @Override
    protected Object extractSortValue(AddressClient entity, SortCriteria sortCriteria) {
        // The null check comes first because HashMap.get(null) would only look up a null key.
        String property = sortCriteria == null ? null : PROPERTIES.get(sortCriteria);
        if (entity == null || property == null) {
            return super.extractSortValue(entity, sortCriteria);
        }
        // Calls the getter through Spring's bean wrapper. For example, City returns getCity().
        return PropertyAccessorFactory.forBeanPropertyAccess(entity).getPropertyValue(property);
    }
}
