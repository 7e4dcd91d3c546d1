/*
 * As a one-element set, fold applies the operation once to initial and this element, and minusKey
 * defers to StringUtils.minusKey.
 */
package app.core;

/**
 * An element of a context, itself the context holding just that element.
 */
public interface ContextElement extends ContextSet {
    ContextKey getKey();

    @Override
    default Object fold(Object initial, ContextCombiner operation) {
        return operation.combine(initial, this);
    }

    @Override
    default ContextSet minusKey(ContextKey key) {
        return StringUtils.minusKey(this, key);
    }
}
