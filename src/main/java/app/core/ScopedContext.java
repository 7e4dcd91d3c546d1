/*
 * Joins a TaskScope's context with a second ContextSet without merging them: fold visits the
 * scope's elements before the added ones, and minusKey removes a key from both sides.
 */
package app.core;

/**
 * The context of a scope with another context added on its right; elements of the added context
 * win over those of the same key in the scope.
 */
public final class ScopedContext implements ContextSet {
    public final TaskScope scope;
    public final ContextSet context;

    public ScopedContext(TaskScope scope, ContextSet context) {
        this.scope = scope;
        this.context = context;
    }

    @Override
    public Object fold(Object initial, ContextCombiner operation) {
        // The inner fold over the scope runs first, so the added context's elements reach
        // operation last.
        return context.fold(scope.getContext().fold(initial, operation), operation);
    }

    @Override
    public ContextSet minusKey(ContextKey key) {
        final ContextSet left = scope.getContext().minusKey(key);
        ContextSet right = context.minusKey(key);
        // An emptied side is dropped, so removing one side's only key yields the other side itself
        // rather than a wrapper.
        if (right == EmptyContextSet.INSTANCE) {
            return left;
        }
        if (left == EmptyContextSet.INSTANCE) {
            return right;
        }
        // The lambda is a scope fixed to the already reduced left context.
        return new ScopedContext(() -> left, right);
    }
}
