/*
 * Bundles a read timeout with a JSON encoder setup. That setup writes a LogRequestBody as one
 * field, logRequest, holding its logRequests.
 */
package app.core;

import java.util.HashMap;
import java.util.Map;

/** Log upload backend: read timeout and the JSON encoders of the request body. */
public final class CctBackend {
    public static final int READ_TIMEOUT = 40000;

    public final int readTimeout;
    /** Holds the JsonEncoderConfig of the request body. */
    public final ValueBox encoder;

    public CctBackend() {
        this(READ_TIMEOUT);
    }

    /**
     * Any timeout value is kept as given; the no-argument constructor uses READ_TIMEOUT.
     */
    public CctBackend(int readTimeout) {
        this.readTimeout = readTimeout;
        Map<Class<?>, JsonWriterContext.Encoder> objectEncoders = new HashMap<>();
        objectEncoders.put(LogRequestBody.class,
                (value, context) -> context.add("logRequest", ((LogRequestBody) value).logRequests));
        this.encoder = new ValueBox(new JsonEncoderConfig(objectEncoders, new HashMap<>(), null, true));
    }
}
