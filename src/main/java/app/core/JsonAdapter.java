/*
 * Gives the JSON adapters their contract and their shared token helpers. The expect and skip
 * helpers check the current token and then step past it, which leaves the parser on the next
 * token. getStringValue reads the current value but does not move the parser.
 */
package app.core;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

/** Reads and writes one kind of value as JSON, with the token checks its subclasses share. */
public abstract class JsonAdapter {
    public abstract Object deserialize(JsonParser parser) throws IOException;

    public abstract void serialize(Object value, JsonGenerator generator) throws IOException;

    public static void expectStartObject(JsonParser parser) throws IOException {
        if (parser.currentToken() != JsonToken.START_OBJECT) {
            throw new JsonParseException(parser, "expected object value.");
        }
        // Moves past the opening brace, so the caller starts on the first field name, or on
        // END_OBJECT for an empty object.
        parser.nextToken();
    }

    public static void expectEndObject(JsonParser parser) throws IOException {
        if (parser.currentToken() != JsonToken.END_OBJECT) {
            throw new JsonParseException(parser, "expected end of object value.");
        }
        // Moves past the closing brace, so the caller continues with whatever follows the object.
        parser.nextToken();
    }

    /** Skips the current value, an object or array with all it holds. */
    public static void skipValue(JsonParser parser) throws IOException {
        // For a scalar value, skipChildren does nothing and nextToken moves past it alone. For an
        // object or array, the whole structure is skipped.
        parser.skipChildren();
        parser.nextToken();
    }

    /** The current string value; the parser stays on it. */
    public static String getStringValue(JsonParser parser) throws IOException {
        if (parser.currentToken() != JsonToken.VALUE_STRING) {
            throw new JsonParseException(parser, "expected string value, but was " + parser.currentToken());
        }
        // Does not advance the parser; the caller must move on itself.
        return parser.getText();
    }
}
