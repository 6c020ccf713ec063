/*
 * Collects the per-field queries of an advanced search in an EnumMap, so they iterate in the
 * enum's declared order, and hands them out read-only.
 */
package cpdt.client.address.service;

import java.io.Serializable;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * Field queries of an advanced address search; all of them must match.
 */
public class AddressSearchCriteria implements Serializable {

    private static final long serialVersionUID = 1L;

    private final Map<AddressSearchField, String> fieldQueries = new EnumMap<AddressSearchField, String>(AddressSearchField.class);

    public void addFieldQuery(AddressSearchField field, String query) {
        // A second query for the same field replaces the first.
        fieldQueries.put(field, query);
    }

    public Map<AddressSearchField, String> getFieldQueries() {
        return Collections.unmodifiableMap(fieldQueries);
    }
}
