/*
 * Adapts a ReceiveChannel into a flow whose behavior depends on the capacity held by the base
 * class. While capacity is OPTIONAL_CHANNEL, collect and getChannel both use the wrapped channel
 * directly. Every collector and every caller of getChannel then pulls from that same channel, and
 * each element reaches only one of them. With any other capacity both calls defer to the base
 * class, and emit drains the channel into a producer scope.
 */
package app.core;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.channels.Channel;
import kotlinx.coroutines.channels.ProducerScope;
import kotlinx.coroutines.channels.ReceiveChannel;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.internal.SendingCollector;

public final class ChannelAsFlow extends FlowBase
{
    public final ReceiveChannel channel;

    @SuppressWarnings("FieldCanBeLocal")
    volatile private int consumed$volatile;
    private static final AtomicIntegerFieldUpdater consumed$volatile$FU = AtomicIntegerFieldUpdater.newUpdater(ChannelAsFlow.class, "consumed$volatile");

    public ChannelAsFlow(ReceiveChannel channel)
    {
        // Starts at capacity OPTIONAL_CHANNEL. While it stays so, the wrapped channel is read directly.
        super(EmptyCoroutineContext.INSTANCE, Channel.OPTIONAL_CHANNEL, BufferOverflow.SUSPEND);
        this.channel = channel;
        this.consumed$volatile = 0;
    }

    @Override
    public final String describe() {
        return "channel=" + this.channel;
    }

    @Override
    public final Object collect(FlowCollector flowCollector, Continuation cont) {
        // Read once from the base class; it decides which of the two paths drains the channel.
        int capacity = this.capacity;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // With OPTIONAL_CHANNEL the channel itself is drained. Any other capacity goes through the base class.
        if (capacity == Channel.OPTIONAL_CHANNEL) {
            Object emit = FlowKt.receiveAsFlow(this.channel).collect(flowCollector, cont);
            // Handing COROUTINE_SUSPENDED back up signals suspension, and the finished result
            // later arrives through cont; any other outcome returns Unit at once.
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
        // Returns the wrapped channel itself, so receiving from it consumes the same elements a
        // collector would.
        if (this.capacity == Channel.OPTIONAL_CHANNEL) {
            return this.channel;
        } else {
            return super.getChannel(coroutineScope);
        }
    }

    @Override
    public final Object emit(ProducerScope scope, Continuation cont)
    {
        // The producer scope is wrapped in a SendingCollector before the channel is drained.
        Object emitAll = FlowKt.receiveAsFlow(this.channel).collect(new SendingCollector(scope), cont);
        // As in collect, the suspension marker is passed back unchanged; any other outcome means
        // collection ended and Unit is returned.
        if (emitAll == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return emitAll;
        } else {
            return Unit.INSTANCE;
        }
    }
}
