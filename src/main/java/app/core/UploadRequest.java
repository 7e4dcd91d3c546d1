/*
 * An immutable holder built in one step. The constructor stores each reference as given, so the
 * caller's list is not copied and later changes to it show through.
 */
package app.core;

import java.util.List;

/** Metrics to upload: time window, dropped events per source, storage use and the app's name. */
public final class UploadRequest {
    public final MetricsWindow window;
    public final List<EventBatch> logSourceMetrics;
    public final MetricsSnapshot globalMetrics;
    public final String appNamespace;

    public UploadRequest(MetricsWindow window, List<EventBatch> logSourceMetrics, MetricsSnapshot globalMetrics,
            String appNamespace) {
        this.window = window;
        this.logSourceMetrics = logSourceMetrics;
        this.globalMetrics = globalMetrics;
        this.appNamespace = appNamespace;
    }
}
