package app.core;

/** Uploads the event store's metrics; the store is reset after an upload. */
public final class MetricsUploader {
    public final EventStore eventStore;

    public MetricsUploader(EventStore eventStore) {
        this.eventStore = eventStore;
    }
}
