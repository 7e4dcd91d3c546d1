/*
 * An immutable triple of row id, destination and event, read back from the store together.
 */
package app.core;

/** An event read back from the event store, with its row id and destination. */
public final class EventEntry {
    public final long id;
    public final TransportContext transportContext;
    public final EventRecord event;

    public EventEntry(long id, TransportContext transportContext, EventRecord event) {
        this.id = id;
        this.transportContext = transportContext;
        this.event = event;
    }
}
