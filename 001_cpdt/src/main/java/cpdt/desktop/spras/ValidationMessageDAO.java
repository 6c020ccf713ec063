package cpdt.desktop.spras;

import java.util.SortedMap;

/**
 * Represents an object capable of retrieving validation message information from an external source.
 */
interface ValidationMessageDAO {

    /**
     * Retrieves validation messages for a given language ordered by message id (key).
     */
    public SortedMap<String, String> getData(ValidationMessageLanguage language);

}
