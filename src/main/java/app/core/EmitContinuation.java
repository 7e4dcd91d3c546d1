/*
 * Continuation for a suspended EmitCollector.emit call. It keeps the collector, saved locals and
 * resume state, and re-enters emit with itself when resumed.
 */
package app.core;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class EmitContinuation extends ContinuationImpl {
    public final EmitCollector collector;
    public EmitCollector flow;
    public Object pending;
    public int label;
    public Object result;

    public EmitContinuation(EmitCollector collector, Continuation completion) {
        super(completion);
        this.collector = collector;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit of label and keeps its low bits before emit is re-entered.
        this.label |= Integer.MIN_VALUE;
        return this.collector.emit(null, this);
    }
}
