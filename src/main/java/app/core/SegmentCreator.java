/*
 * Kotlin function reference to createSegment, exposed as a shared two-argument Function2. Each
 * call builds a new PermitSegment from a numeric id and the segment before it.
 */
package app.core;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class SegmentCreator extends FunctionReferenceImpl implements Function2 {
    public static final SegmentCreator INSTANCE = new SegmentCreator(2, SemaphoreFunctions.class, "createSegment", "createSegment(JLkotlinx/coroutines/sync/SemaphoreSegment;)Lkotlinx/coroutines/sync/SemaphoreSegment;", 1);

    public SegmentCreator(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object id, Object previous) {
        // id arrives boxed and is read as a long; previous must be a PermitSegment or null, or the
        // cast throws.
        return new PermitSegment(((Number) id).longValue(), (PermitSegment) previous, 0);
    }
}
