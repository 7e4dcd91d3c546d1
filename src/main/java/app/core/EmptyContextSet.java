/*
 * A singleton context with nothing in it. Folding returns the initial value untouched, and
 * removing any key returns the same empty instance.
 */
package app.core;

/**
 * The context with no elements.
 */
public final class EmptyContextSet implements ContextSet {
    public static final EmptyContextSet INSTANCE = new EmptyContextSet();

    /**
     * The private constructor keeps INSTANCE the only instance.
     */
    private EmptyContextSet() {
    }

    @Override
    public Object fold(Object initial, ContextCombiner operation) {
        return initial;
    }

    @Override
    public ContextSet minusKey(ContextKey key) {
        return this;
    }

    @Override
    public String toString() {
        return "EmptyContextSet";
    }
}
