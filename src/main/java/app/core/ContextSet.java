package app.core;

/**
 * An immutable set of context elements, one per key (a coroutine context).
 */
public interface ContextSet {
    /** Folds the elements from left to right, starting from initial. */
    Object fold(Object initial, ContextCombiner operation);

    /** This set without the element of that key. */
    ContextSet minusKey(ContextKey key);
}
