/*
 * Static helpers: checkNotNull returns its argument unchanged when it is non-null, and failNull
 * always throws with the given message.
 */
package app.core;

/**
 * Null checks that fail with NullPointerException.
 */
public final class Checks {
    private Checks() {
    }

    public static <T> T checkNotNull(T value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }

    public static void failNull(String message) {
        throw new NullPointerException(message);
    }
}
