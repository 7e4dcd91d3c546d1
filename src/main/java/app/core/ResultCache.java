package app.core;

import java.util.HashMap;

/**
 * Cache whose entries can be looked up by key.
 */

public final class ResultCache extends CacheBase
{
    public final HashMap cache = new HashMap();

    @Override
    public final CacheEntry lookup(Object key) {
        // Returns null when the key is absent.
        return (CacheEntry) this.cache.get(key);
    }

    @Override
    public final Object evict(Object key) {
        // The entry leaves both the superclass and this map, and the superclass result is
        // returned.
        Object result = super.evict(key);
        this.cache.remove(key);
        return result;
    }
}
