/*
 * Mutable pairing of a Payload with a long timestamp.
 */
package app.core;

public final class TimedValue {
    public Payload value;
    public long timestamp;

    public TimedValue(Payload value, long timestamp) {
        this.value = value;
        this.timestamp = timestamp;
    }
}
