/*
 * An immutable value describing one event as it is handed to the store.
 */
package app.core;

import java.util.Map;

/**
 * One event to upload: transport name, optional code, payload, wall and uptime timestamps, and
 * metadata.
 */
public final class EventRecord {
    public final String transportName;
    public final Integer code;
    public final EventPayload payload;
    public final long timestampMs;
    public final long uptimeMs;
    public final Map<String, String> metadata;

    /**
     * The timestamps arrive boxed and are unboxed on assignment, so a null timestampMs or uptimeMs
     * throws a NullPointerException here; code stays nullable.
     */
    public EventRecord(String transportName, Integer code, EventPayload payload, Long timestampMs, Long uptimeMs, Map<String, String> metadata) {
        this.transportName = transportName;
        this.code = code;
        this.payload = payload;
        this.timestampMs = timestampMs;
        this.uptimeMs = uptimeMs;
        this.metadata = metadata;
    }

    @Override
    public String toString() {
        // Prints the two timestamps and the metadata under the labels eventMillis, uptimeMillis
        // and autoMetadata rather than under their field names.
        return "EventRecord{transportName=" + transportName + ", code=" + code + ", eventMillis=" + timestampMs
                + ", uptimeMillis=" + uptimeMs + ", autoMetadata=" + metadata + "}";
    }
}
