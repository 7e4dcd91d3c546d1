package app.core;

/**
 * A single shared instance; get casts whatever the wrapped provider returns to Builder.
 */
public final class SharedCodec implements Provider2 {
    public static final SharedCodec INSTANCE = new SharedCodec();
    public final Provider2 delegate;

    public SharedCodec() {
        this.delegate = BinaryUtils.wrapProvider(new ConstantSupplier(new Builder()));
    }

    @Override // app.core.Provider2
    public final Builder get() {
        return (Builder) this.delegate.get();
    }
}
