/*
 * Adapts kotlinx ChannelFlow so that subclasses work through describe, getChannel and emit.
 * produceImpl goes to getChannel, collectTo goes to emit, and the extra toString text comes from
 * describe.
 */
package app.core;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.channels.ProducerScope;
import kotlinx.coroutines.channels.ReceiveChannel;
import kotlinx.coroutines.flow.internal.ChannelFlow;
import kotlinx.coroutines.flow.internal.ChannelFlowOperatorImpl;

/** kotlinx ChannelFlow under the names its subclasses use: describe, getChannel and emit. */
public abstract class FlowBase extends ChannelFlow implements EmitCollector {
    public FlowBase(CoroutineContext context, int capacity, BufferOverflow overflow) {
        super(context, capacity, overflow);
    }

    public abstract String describe();

    public ReceiveChannel getChannel(CoroutineScope scope) {
        // getChannel defaults to ChannelFlow's own produceImpl. produceImpl is overridden to call
        // getChannel, so a subclass that overrides getChannel changes how the channel is produced
        // without recursion.
        return super.produceImpl(scope);
    }

    @Override
    protected String additionalToStringProps() {
        return describe();
    }

    @Override
    public ReceiveChannel produceImpl(CoroutineScope scope) {
        return getChannel(scope);
    }

    @Override
    protected Object collectTo(ProducerScope scope, Continuation cont) {
        return emit(scope, cont);
    }

    /** Other buffering or context: this flow collected through such a buffer. */
    @Override
    protected ChannelFlow create(CoroutineContext context, int capacity, BufferOverflow overflow) {
        // Asked for other buffering or another context, the flow returns a ChannelFlowOperatorImpl
        // that wraps itself, not a copy of the subclass.
        return new ChannelFlowOperatorImpl(this, context, capacity, overflow);
    }
}
