/*
 * parse streams through one JSON object and builds the instance; the constructor only stores the
 * value.
 */
package app.core;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.io.Reader;

/** Answer of the log server: how long to wait before the next upload. */
public final class LogResponse {
    public final long nextRequestMillis;

    public LogResponse(long nextRequestMillis) {
        this.nextRequestMillis = nextRequestMillis;
    }

    /** Reads {"nextRequestWaitMillis": n} (n a number or a string); other fields are skipped. */
    public static LogResponse parse(Reader in) throws IOException {
        JsonReader reader = new JsonReader(in);
        // Stays 0 when the field is absent; if the field repeats, the last one wins.
        long wait = 0;
        reader.beginObject();
        while (reader.hasNext()) {
            if ("nextRequestWaitMillis".equals(reader.nextName())) {
                // A string value must hold a plain integer such as "5000"; otherwise
                // Long.parseLong throws NumberFormatException.
                wait = reader.peek() == JsonToken.STRING ? Long.parseLong(reader.nextString()) : reader.nextLong();
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        return new LogResponse(wait);
    }
}
