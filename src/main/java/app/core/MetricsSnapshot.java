package app.core;

/** Store-wide metrics: the storage use. */
public final class MetricsSnapshot {
    public final StorageUsage storageMetrics;

    public MetricsSnapshot(StorageUsage storageMetrics) {
        this.storageMetrics = storageMetrics;
    }
}
