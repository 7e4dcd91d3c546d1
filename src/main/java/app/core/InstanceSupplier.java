/*
 * A ValueSupplier that always returns the object it was given.
 */
package app.core;

/**
 * Supplies one instance given at construction.
 */
public final class InstanceSupplier implements ValueSupplier {
    public final Object instance;

    public InstanceSupplier(Object instance) {
        this.instance = instance;
    }

    @Override
    public Object get() {
        // The same object on every call; nothing is created here.
        return instance;
    }
}
