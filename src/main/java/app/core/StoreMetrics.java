package app.core;

/** Time window of the metrics, in milliseconds. */
public final class StoreMetrics {
    public final long startMs;
    public final long endMs;

    public StoreMetrics(long startMs, long endMs) {
        this.startMs = startMs;
        this.endMs = endMs;
    }
}
