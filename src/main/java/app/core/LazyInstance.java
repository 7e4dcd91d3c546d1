/*
 * Wraps holder.get in a LazySupplier, so the holder is asked once and every get returns that first
 * result.
 */
package app.core;

/**
 * An instance taken from a holder's get on first use and kept.
 */
public final class LazyInstance implements ValueSupplier {
    private final LazySupplier value;

    public LazyInstance(MultiTypeHolder holder) {
        this.value = new LazySupplier(holder::get);
    }

    @Override
    public Object get() {
        return value.get();
    }
}
