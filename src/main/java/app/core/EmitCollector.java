/*
 * A suspending emit seen from Java: the Continuation is passed as an explicit last argument, and
 * the result comes back as an Object.
 */
package app.core;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.channels.ProducerScope;

/** Sends everything it collects into the producer scope (suspending). */
public interface EmitCollector {
    Object emit(ProducerScope scope, Continuation cont);
}
