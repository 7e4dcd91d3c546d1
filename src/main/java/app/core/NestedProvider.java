package app.core;

/**
 * A provider that hands out what its delegate gives (the delegate may be a provider itself).
 */
public final class NestedProvider implements ValueSupplier {
    public Object delegate;

    public NestedProvider(Object delegate) {
        this.delegate = delegate;
    }

    @Override
    public Object get() {
        return delegate instanceof ValueSupplier ? ((ValueSupplier) delegate).get() : delegate;
    }
}
