/*
 * List base whose mutability is fixed at construction; subclasses call ensureMutable before any
 * change, so an immutable instance throws UnsupportedOperationException. The no-argument
 * constructor makes the list mutable.
 */
package app.core;

import java.util.AbstractList;

/**
 * List of message fields that is mutable until built: a list made immutable refuses every
 * change.
 */
public abstract class BaseMutableList extends AbstractList<Object> implements GrowableList {
    private final boolean mutable;

    protected BaseMutableList() {
        this(true);
    }

    protected BaseMutableList(boolean mutable) {
        this.mutable = mutable;
    }

    /** Throws UnsupportedOperationException on an immutable list. */
    protected final void ensureMutable() {
        if (!mutable) {
            throw new UnsupportedOperationException();
        }
    }
}
