/*
 * Pairs an int event type with a long timestamp as an immutable value.
 */
package app.core;

/**
 * Immutable pair of event type and timestamp. Equality and hash use both fields.
 */
public final class EventTypeAndTime {
    public final int eventType;
    public final long eventTimestamp;

    public EventTypeAndTime(int eventType, long eventTimestamp) {
        this.eventType = eventType;
        this.eventTimestamp = eventTimestamp;
    }

    @Override
    public final boolean equals(Object o) {
        // Identity returns true at once; otherwise only another EventTypeAndTime with the same
        // type and timestamp is equal, so null and other classes give false.
        if (o != this) {
            if (o instanceof EventTypeAndTime) {
                EventTypeAndTime that = (EventTypeAndTime) o;
                if (this.eventType == that.eventType && this.eventTimestamp == that.eventTimestamp) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public final int hashCode() {
        // Worked case: timestamp 2^32 has high half 1 and low half 0, so it folds to the int 1,
        // while timestamp 0 folds to 0.
        int type = this.eventType;
        long timestamp = this.eventTimestamp;
        // Folds both 32-bit halves of the timestamp into the mixed type, so records that differ
        // only in the high bits still hash apart.
        return ((type ^ 1000003) * 1000003 ^ (int)(timestamp >>> 32 ^ timestamp));
    }

    @Override
    public final String toString() {
        return "EventRecord{eventType=" + this.eventType + ", eventTimestamp=" + this.eventTimestamp + "}";
    }
}
