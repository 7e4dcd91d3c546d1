package app.core;

/** Database size in bytes and the size it may reach. */
public final class PageLimit {
    public final long currentCacheSizeBytes;
    public final long maxCacheSizeBytes;

    public PageLimit(long currentCacheSizeBytes, long maxCacheSizeBytes) {
        this.currentCacheSizeBytes = currentCacheSizeBytes;
        this.maxCacheSizeBytes = maxCacheSizeBytes;
    }
}
