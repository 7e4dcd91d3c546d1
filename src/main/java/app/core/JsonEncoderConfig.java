/*
 * Holds the settings a JsonWriterContext encodes with: two lookup maps keyed by class, one
 * fallback encoder, and the null policy.
 */
package app.core;

import java.util.Map;

/** Encoders a JsonWriterContext uses, by value class, and whether null fields are left out. */
public final class JsonEncoderConfig {
    /** Encoders that write a class as a JSON object (its fields). */
    public final Map<Class<?>, JsonWriterContext.Encoder> objectEncoders;
    /** Encoders that write a class as a single JSON value. */
    public final Map<Class<?>, JsonWriterContext.Encoder> valueEncoders;
    /** Used for a class without an encoder; null makes such a value an EncodingError. */
    public final JsonWriterContext.Encoder fallbackEncoder;
    /**
     * When true, fields whose value is null are left out of the written object.
     */
    public final boolean ignoreNulls;

    public JsonEncoderConfig(Map<Class<?>, JsonWriterContext.Encoder> objectEncoders,
            Map<Class<?>, JsonWriterContext.Encoder> valueEncoders, JsonWriterContext.Encoder fallbackEncoder,
            boolean ignoreNulls) {
        // The maps are stored exactly as given, without copies, so later changes to them are seen
        // here.
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
        this.ignoreNulls = ignoreNulls;
    }
}
