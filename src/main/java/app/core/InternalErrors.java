/*
 * Holds a helper that always throws for failed internal checks.
 */
package app.core;

public abstract class InternalErrors {
    public static void fail(Object value, String message) {
        // The value is appended directly after the message, with no separator.
        throw new IllegalStateException(message + value);
    }
}
