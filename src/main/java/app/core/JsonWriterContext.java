/*
 * Walks a value tree and writes it to one JsonWriter. add(Object) picks a branch by runtime type
 * and recurses into maps, collections and arrays; every other class goes to encode. encode looks
 * up an object encoder by exact class and wraps its output in braces, so that encoder only calls
 * add(name, value) back for each field. Failing that, a value encoder or the fallback writes one
 * complete value. A class with no encoder anywhere fails with EncodingError.
 */
package app.core;

import android.util.Base64;

import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.Writer;
import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

/**
 * Writes values as JSON. Strings, numbers, booleans, byte arrays (Base64), enums, maps,
 * collections and arrays are written directly; other classes go through their encoders.
 */
public final class JsonWriterContext {
    /** Writes one value of a class; an object encoder adds the fields with add(name, value). */
    public interface Encoder {
        void encode(Object value, JsonWriterContext context) throws IOException;
    }

    /**
     * Public so that value encoders can write raw tokens. A value encoder's output is not wrapped,
     * so it must write exactly one complete JSON value.
     */
    public final JsonWriter writer;
    private final Map<Class<?>, Encoder> objectEncoders;
    private final Map<Class<?>, Encoder> valueEncoders;
    private final Encoder fallbackEncoder;
    private final boolean ignoreNulls;

    public JsonWriterContext(Writer out, Map<Class<?>, Encoder> objectEncoders, Map<Class<?>, Encoder> valueEncoders,
            Encoder fallbackEncoder, boolean ignoreNulls) {
        this.writer = new JsonWriter(out);
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
        this.ignoreNulls = ignoreNulls;
    }

    /** Writes a named field of the object being encoded; a null value is skipped with ignoreNulls. */
    public JsonWriterContext add(String name, Object value) throws IOException {
        // Only named fields are skipped. A null list or array element, or a null passed straight
        // to add(Object), is still written as null.
        if (value == null && ignoreNulls) {
            return this;
        }
        writer.name(name);
        return add(value);
    }

    /** Writes one value. */
    public JsonWriterContext add(Object value) throws IOException {
        if (value == null) {
            writer.nullValue();
        } else if (value instanceof CharSequence || value instanceof Character) {
            writer.value(value.toString());
        } else if (value instanceof Number) {
            writer.value((Number) value);
        } else if (value instanceof Boolean) {
            writer.value((Boolean) value);
        } else if (value instanceof byte[]) {
            // byte[] is tested before the general array case, so {1, 2, 3} becomes the single
            // string "AQID" rather than [1,2,3]; NO_WRAP keeps line breaks out of it.
            writer.value(Base64.encodeToString((byte[]) value, Base64.NO_WRAP));
        } else if (value instanceof Enum) {
            writer.value(((Enum<?>) value).name());
        } else if (value instanceof Map) {
            writer.beginObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                // Keys pass through String.valueOf, so a null key is written as "null"; a null
                // value is dropped under ignoreNulls.
                add(String.valueOf(entry.getKey()), entry.getValue());
            }
            writer.endObject();
        } else if (value instanceof Collection) {
            writer.beginArray();
            for (Object item : (Collection<?>) value) {
                add(item);
            }
            writer.endArray();
        } else if (value.getClass().isArray()) {
            writer.beginArray();
            for (int i = 0, n = Array.getLength(value); i < n; i++) {
                // Primitive arrays such as int[] are read through reflection, which boxes each
                // element so it lands in the Number branch.
                add(Array.get(value, i));
            }
            writer.endArray();
        } else {
            encode(value);
        }
        return this;
    }

    private void encode(Object value) throws IOException {
        // Lookup is by exact class, so a subclass needs its own entry; a class listed in both maps
        // is written as an object, because object encoders are tried first.
        Encoder encoder = objectEncoders == null ? null : objectEncoders.get(value.getClass());
        if (encoder != null) {
            writer.beginObject();
            encoder.encode(value, this);
            writer.endObject();
            return;
        }
        encoder = valueEncoders == null ? null : valueEncoders.get(value.getClass());
        if (encoder == null) {
            encoder = fallbackEncoder;
        }
        if (encoder == null) {
            throw new EncodingError("Couldn't find encoder for type " + value.getClass().getCanonicalName());
        }
        encoder.encode(value, this);
    }

    /** Ends the document; the underlying writer stays open. */
    public void close() throws IOException {
        writer.flush();
    }
}
