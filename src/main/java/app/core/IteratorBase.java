/*
 * A raw Iterator base that keeps an int kind, fixed at construction, for its subclasses.
 */
package app.core;

import java.util.Iterator;

/** Base of the read-only iterators, tagged with their kind. */
public abstract class IteratorBase implements Iterator {
    public final int kind;

    protected IteratorBase(int kind) {
        this.kind = kind;
    }
}
