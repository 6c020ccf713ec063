/*
 * Empties each cache the given Spring cache manager lists, one after another, then logs their
 * names once.
 */
package cpdt.client.remote.cache.impl;

import cpdt.client.remote.cache.CacheEntryHandler;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.cache.Cache;
import org.springframework.cache.CacheManager;

/**
 * Clears the caches of the cache manager that holds the data read from the server.
 */
public class CacheEntryHandlerImpl implements CacheEntryHandler {

    private static final Logger logger = LoggerFactory.getLogger(CacheEntryHandlerImpl.class);

    private final CacheManager cacheManager;

    public CacheEntryHandlerImpl(CacheManager cacheManager) {
        this.cacheManager = cacheManager;
    }

    @Override
    public void clearCache() {
        for (String name : cacheManager.getCacheNames()) {
            Cache cache = cacheManager.getCache(name);
            // A listed name whose lookup returns null is skipped instead of causing a
            // NullPointerException.
            if (cache != null) {
                cache.clear();
            }
        }
        // Logged once after every cache is cleared, not once per cache.
        logger.info("Cleared the cached server answers {}", cacheManager.getCacheNames());
    }
}
