package cpdt.client.remote.cache;

/**
 * The client's cache of data read from the server (bean cacheEntryHandler).
 */
public interface CacheEntryHandler {

    /**
     * Drops every cached entry, so the next reads go to the server.
     */
    void clearCache();
}
