/*
 * Shared constants: segments hold 32 slots. Each Symbol is a separate instance, so no two slot
 * states share a marker.
 */
package app.core;

import kotlinx.coroutines.internal.Symbol;

/** Segment size and slot states of channel segments. */
public abstract class ChannelConstants {
    public static final int SEGMENT_SIZE = 32;
    public static final Symbol EMPTY = new Symbol("EMPTY");
    public static final Symbol BUFFERED = new Symbol("BUFFERED");
    public static final Symbol RESUMED = new Symbol("RESUMED");
    public static final Symbol INTERRUPTED = new Symbol("INTERRUPTED");
    public static final Symbol CANCELLED = new Symbol("CANCELLED");
    public static final Symbol CLOSING = new Symbol("CLOSING");
    public static final Symbol CLOSED = new Symbol("CLOSED");
}
