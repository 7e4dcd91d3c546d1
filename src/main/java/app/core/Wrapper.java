/*
 * Stores a kind and one value. unwrap returns the value as it is, while getContext casts it to
 * ContextSet and throws ClassCastException for any other value. The one-argument constructor uses
 * kind 0.
 */
package app.core;

/**
 * Holds one value for a role picked by kind: kind 0 a platform ContentInfo (API 31+), kind 10 the
 * context of a scope (a ScopedContext).
 */
public final class Wrapper implements TaskScope {
    public final int kind;
    public final Object value;

    public Wrapper(Object value) {
        this(0, value);
    }

    public Wrapper(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }

    public Object unwrap() {
        return value;
    }

    @Override
    public ContextSet getContext() {
        return (ContextSet) value;
    }
}
