package cpdt.client.properties.service;

/**
 * Key/value settings of the client (bean clientPropertyService).
 */
public interface ClientPropertyService {

    /**
     * The stored value, or null when the key has none.
     */
    String get(String key);

    void saveOrUpdate(String key, String value);
}
