package app.core;

/** Store-wide metrics: the storage use. */
public final class MetricsSnapshot {
    public final PageLimit storageMetrics;

    public MetricsSnapshot(PageLimit storageMetrics) {
        this.storageMetrics = storageMetrics;
    }
}
