/*
 * HashMap whose values() wraps the inherited values view anew on each call, so reads and removals
 * through it reach the map itself.
 */
package app.core;

import java.util.Collection;
import java.util.HashMap;

/** A map whose values() is a CompactMapValues view. */
public final class CompactMap extends HashMap {
    public CompactMap(int capacity) {
        super(capacity);
    }

    @Override
    public Collection values() {
        return new CompactMapValues(super.values());
    }
}
