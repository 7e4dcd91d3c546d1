/*
 * Selects a fold step by kind.
 */
package app.core;

/**
 * Folding step over context elements. Kind 1 is the step of "plus": the element replaces any
 * element of its key in the accumulated context and is added after the rest.
 */
public final class ContextCombiner {
    public final int kind;

    public ContextCombiner(int kind) {
        this.kind = kind;
    }

    public Object combine(Object accumulated, ContextElement element) {
        switch (kind) {
            case 1: {
                // Example: accumulated {A, B} and an element with A's key give rest {B}, and then
                // a ScopedContext over {B} plus the element.
                final ContextSet rest = ((ContextSet) accumulated).minusKey(element.getKey());
                // If nothing else remains, the element alone is the result.
                if (rest == EmptyContextSet.INSTANCE) {
                    return element;
                }
                return new ScopedContext(() -> rest, element);
            }
            default:
                // Any other kind leaves the accumulated value unchanged.
                return accumulated;
        }
    }
}
