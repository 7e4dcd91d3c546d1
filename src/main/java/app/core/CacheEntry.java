/*
 * A mutable pair with public fields, either of which may be null.
 */
package app.core;

/** One key and its value in a CacheBase. */
public class CacheEntry {
    public Object key;
    public Object value;
}
