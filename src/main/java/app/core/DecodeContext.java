package app.core;

/** State of one decoding pass over received bytes. */
public final class DecodeContext {
}
