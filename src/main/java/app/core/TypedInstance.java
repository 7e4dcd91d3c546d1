/*
 * Supplies a value on demand by delegating to its provider on each call, without caching, and
 * answers null when there is no provider. get never reads kind.
 */
package app.core;

/**
 * An instance of a kind, made from what a provider gives.
 */
public final class TypedInstance implements ValueSupplier {
    public final int kind;
    public final NestedProvider provider;

    public TypedInstance(int kind, NestedProvider provider) {
        this.kind = kind;
        this.provider = provider;
    }

    @Override
    public Object get() {
        return provider == null ? null : provider.get();
    }
}
