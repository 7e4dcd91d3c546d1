/*
 * An immutable pair of a drop reason and the number of events it covered, the same as one
 * log_event_dropped row without its log source.
 */
package app.core;

/** Count of events dropped for one reason. */
public final class DroppedEvent {
    public final long eventsDroppedCount;
    public final DropReason reason;

    public DroppedEvent(long eventsDroppedCount, DropReason reason) {
        this.eventsDroppedCount = eventsDroppedCount;
        this.reason = reason;
    }
}
