/*
 * Collection view that forwards iteration and size to another collection. Every other operation
 * comes from AbstractCollection, built on these two, so removal works only if the wrapped iterator
 * supports it.
 */
package app.core;

import java.util.AbstractCollection;
import java.util.Collection;
import java.util.Iterator;

/** The values of a CompactMap, as a live view. */
public final class CompactMapValues extends AbstractCollection {
    public final Collection values;

    public CompactMapValues(Collection values) {
        this.values = values;
    }

    @Override
    public Iterator iterator() {
        return values.iterator();
    }

    @Override
    public int size() {
        return values.size();
    }
}
