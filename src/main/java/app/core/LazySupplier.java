/*
 * The volatile done flag lets every call after the first skip the lock.
 */
package app.core;

/**
 * Asks its delegate once, on first get, and keeps the value.
 */
public final class LazySupplier implements ValueSupplier {
    private ValueSupplier delegate;
    private volatile boolean done;
    private Object value;

    public LazySupplier(ValueSupplier delegate) {
        this.delegate = delegate;
    }

    @Override
    public Object get() {
        if (!done) {
            synchronized (this) {
                if (!done) {
                    value = delegate.get();
                    // done is set after value, so a thread that sees done true also sees value. A
                    // null result is kept too, since done is tested and value is not.
                    done = true;
                    // Releases the delegate once its value is kept; if delegate.get throws, done
                    // stays false and the next get retries.
                    delegate = null;
                }
            }
        }
        return value;
    }
}
