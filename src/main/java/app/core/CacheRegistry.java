/*
 * Keeps one shared static map. clearAll, synchronized on the class, empties it only when it has no
 * values. Otherwise it throws: NullPointerException if the first value is null, ClassCastException
 * for anything else.
 */
package app.core;

import java.util.Iterator;

public abstract class CacheRegistry {
    public static final CompactMap cache = new CompactMap(0);

    public static synchronized void clearAll() {
        CompactMap cache = CacheRegistry.cache;
        Iterator iterator = ((CompactMapValues) cache.values()).iterator();
        if (!iterator.hasNext()) {
            cache.clear();
            return;
        }
        // Any stored entry is of an incompatible type
        if (iterator.next() == null) {
            throw null;
        }
        throw new ClassCastException();
    }
}
