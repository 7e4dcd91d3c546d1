/*
 * get always returns the same Builder for a given BuilderSupplier: the constructor makes it once
 * and wraps it so the provider is asked only on first use. The constructor is public, so each new
 * instance gets a Builder of its own rather than INSTANCE's.
 */
package app.core;

import com.google.common.base.Supplier;

/**
 * A single shared instance; get casts whatever the wrapped provider returns to Builder.
 */
public final class BuilderSupplier implements Supplier {
    public static final BuilderSupplier INSTANCE = new BuilderSupplier();
    public final Supplier delegate;

    public BuilderSupplier() {
        this.delegate = BinaryUtils.wrapProvider(new ConstantSupplier(new Builder()));
    }

    @Override // com.google.common.base.Supplier
    public final Builder get() {
        return (Builder) this.delegate.get();
    }
}
