/*
 * Static helpers that build error messages and read a JSON boolean; they hold no state.
 */
package app.core;

import com.fasterxml.jackson.core.JsonParser;

import java.io.IOException;
import java.util.List;

/**
 * Message and value helpers shared by the JSON and key code.
 */
public final class PathBuilder {
    private PathBuilder() {
    }

    /** prefix + the class + suffix, e.g. "Unknown key specification: class X.". */
    public static String formatClass(Class<?> cls, String prefix, String suffix) {
        // cls goes through string concatenation, giving "class X" or "interface Y", and a null cls
        // gives "null".
        return prefix + cls + suffix;
    }

    /** The failure to throw for the item at index of a list that should have been empty. */
    public static RuntimeException indexError(int index, List<?> list) {
        // list.get(index) throws IndexOutOfBoundsException for an out-of-range index before the
        // exception is built.
        return new IllegalStateException("Unexpected item " + index + " of " + list.size() + ": " + list.get(index));
    }

    /** Reads a boolean and moves to the next token. */
    public static Boolean readBoolean(JsonParser parser) throws IOException {
        boolean value = parser.getBooleanValue();
        // Advances the parser so the caller's next read starts at the following token.
        parser.nextToken();
        return value;
    }
}
