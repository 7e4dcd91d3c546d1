package app.core;

/** Names the artificial frame that marks coroutine boundaries in recovered stack traces. */
public final class CoroutineBoundary {
}
