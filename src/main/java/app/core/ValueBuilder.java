/*
 * Collects fields in three untyped slots and turns them into a TransportContextInfo in build;
 * setBackendName fills target.
 */
package app.core;

/**
 * Three-slot builder. For a destination: target is the backend name, extra the priority and
 * payload the extras bytes. For an upload: target is the URL, extra the API key and payload the
 * request body.
 */
public final class ValueBuilder {
    public Object target;
    public Object extra;
    public Object payload;

    public ValueBuilder() {
    }

    public ValueBuilder(Object target, Object extra, Object payload) {
        this.target = target;
        this.extra = extra;
        this.payload = payload;
    }

    public ValueBuilder setBackendName(String backendName) {
        // Rejects null at once instead of at build time.
        if (backendName == null) {
            throw new NullPointerException("Null backendName");
        }
        this.target = backendName;
        return this;
    }

    /** Builds the destination; backend name and priority are required. */
    public TransportContextInfo build() {
        // When both are missing the message reads "Missing required properties: backendName
        // priority"; payload may stay null because extras are optional.
        if (target == null || extra == null) {
            throw new IllegalStateException("Missing required properties:" + (target == null ? " backendName" : "")
                    + (extra == null ? " priority" : ""));
        }
        // The casts assume destination use: a String target, a byte array or null payload, and a
        // PriorityLevel extra. Any other contents throw ClassCastException.
        return new TransportContextInfo((String) target, (byte[]) payload, (PriorityLevel) extra);
    }
}
