/*
 * Groups the dropped-event counts of one log source. The constructor keeps the given list as it
 * is, without making a copy.
 */
package app.core;

import java.util.List;

/** Dropped-event counts of one log source. */
public final class EventBatch {
    /** Dropped events a new batch starts with. */
    public static final int DEFAULT_COUNT = 0;

    public final String logSource;
    public final List<DroppedEvent> logEventDropped;

    public EventBatch(String logSource, List<DroppedEvent> logEventDropped) {
        this.logSource = logSource;
        this.logEventDropped = logEventDropped;
    }
}
