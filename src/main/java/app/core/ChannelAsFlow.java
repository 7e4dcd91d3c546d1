package app.core;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public final class ChannelAsFlow extends FlowBase
{
    public final ReceiveChannel channel;

    @SuppressWarnings("FieldCanBeLocal")
    volatile private int consumed$volatile;
    private static final AtomicIntegerFieldUpdater consumed$volatile$FU = AtomicIntegerFieldUpdater.newUpdater(ChannelAsFlow.class, "consumed$volatile");

    public ChannelAsFlow(ReceiveChannel channel)
    {
        // Starts at capacity -3. While it stays -3, the wrapped channel is read directly.
        super(CoroutineContexts.DEFAULT_CONTEXT, -3, OverflowPolicy.SUSPEND);
        this.channel = channel;
        this.consumed$volatile = 0;
    }

    @Override
    public final String describe() {
        return "channel=" + this.channel;
    }

    @Override
    public final Object collect(FlowCollector flowCollector, Continuation cont) {
        int capacity = this.capacity;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // With -3 the channel itself is drained. Any other capacity goes through the base class.
        if (capacity == -3) {
            Object emit = PendingDialog.emitAll(flowCollector, this.channel, false, cont);
            // COROUTINE_SUSPENDED is passed up unchanged. Any other outcome completes with Unit.
            if (emit == coroutineSingletons) {
                return emit;
            }
        } else {
            Object emit = super.collect(flowCollector, cont);
            if (emit == coroutineSingletons) {
                return emit;
            }
        }
        return Unit.INSTANCE;
    }

    @Override
    public final ReceiveChannel getChannel(CoroutineScope coroutineScope)
    {
        if (this.capacity == -3) {
            // The wrapped channel itself is returned, not a new one.
            return this.channel;
        } else {
            return super.getChannel(coroutineScope);
        }
    }

    @Override
    public final Object emit(ChannelCollector channelCollector, EmitContinuation emitContinuation)
    {
        // The collector is wrapped with mode 1 before the channel is drained.
        Object emitAll = PendingDialog.emitAll(new CollectorAdapter(1, channelCollector), this.channel, false, emitContinuation);
        if (emitAll == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return emitAll;
        } else {
            return Unit.INSTANCE;
        }
    }
}
