/*
 * Holds a helper for reporting JSON read failures.
 */
package app.core;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;

/** Failures of JSON reading. */
public final class JsonParsing {
    private JsonParsing() {
    }

    public static void fail(JsonParser parser, String message) throws JsonParseException {
        // Always throws, so a call to fail never returns normally.
        throw new JsonParseException(parser, message);
    }
}
