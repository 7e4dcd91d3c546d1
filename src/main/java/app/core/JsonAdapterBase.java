/*
 * Gives the two JsonAdapter directions the names read and write.
 */
package app.core;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;

import java.io.IOException;

/** A JsonAdapter whose subclasses name the two directions read and write. */
public abstract class JsonAdapterBase extends JsonAdapter {
    public abstract Object read(JsonParser parser) throws IOException;

    public abstract void write(Object value, JsonGenerator generator) throws IOException;

    /**
     * This method is final, so subclasses supply only read and write and cannot bypass them.
     */
    @Override
    public final Object deserialize(JsonParser parser) throws IOException {
        return read(parser);
    }

    @Override
    public final void serialize(Object value, JsonGenerator generator) throws IOException {
        write(value, generator);
    }
}
