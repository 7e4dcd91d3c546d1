/*
 * Nothing is cached. Each get asks the delegate again and casts its result, failing with
 * ClassCastException if it is another type.
 */
package app.core;

/**
 * Supplies the import confirmation listener that its delegate gives.
 */
public final class ListenerSupplier implements ValueSupplier {
    public final ValueSupplier delegate;

    public ListenerSupplier(ValueSupplier delegate) {
        this.delegate = delegate;
    }

    @Override
    public ImportConfirmListener get() {
        return (ImportConfirmListener) delegate.get();
    }
}
