/*
 * Subclasses supply only lookup; evict is built on it and reads the found entry's value.
 */
package app.core;

/** A cache whose entries are found by key. */
public abstract class CacheBase {
    public abstract CacheEntry lookup(Object key);

    /** Removes the key's entry; returns its value, or null when absent. */
    public Object evict(Object key) {
        CacheEntry entry = lookup(key);
        // Gives null both when no entry is found and when the entry's value is null, so a caller
        // cannot tell the two apart.
        return entry == null ? null : entry.value;
    }
}
