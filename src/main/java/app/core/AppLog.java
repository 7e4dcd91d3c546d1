/*
 * Every method throws an unchecked exception carrying the message. The first five throw
 * IllegalArgumentException, while invalidState and failState throw IllegalStateException. The void
 * return type lets call sites read like logging, but control never comes back to them.
 */
package app.core;

/**
 * Precondition failures: each method throws; the callers' following return is never reached.
 */
public final class AppLog {
    private AppLog() {
    }

    public static void error(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void fail(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void failArgument(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void invalidArgument(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void throwIllegalArgument(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void invalidState(String message) {
        throw new IllegalStateException(message);
    }

    public static void failState(String message) {
        throw new IllegalStateException(message);
    }
}
