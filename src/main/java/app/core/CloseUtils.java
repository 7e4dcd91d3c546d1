/*
 * Closes a resource on a failure path without losing the first error: with a cause, a close
 * failure is suppressed into it; without one, it is rethrown, and checked exceptions are wrapped
 * in RuntimeException.
 */
package app.core;

/** Closing after a failure. */
public final class CloseUtils {
    private CloseUtils() {
    }

    /** Closes source; a failure of close is added to cause (when there is one) instead of replacing it. */
    public static void closeFinally(AutoCloseable source, Throwable cause) {
        if (source == null) {
            return;
        }
        try {
            source.close();
        } catch (Throwable t) {
            if (cause != null) {
                // The identity check is needed because addSuppressed throws when given its own
                // receiver.
                if (cause != t) cause.addSuppressed(t);
            } else if (t instanceof RuntimeException) {
                throw (RuntimeException) t;
            } else if (t instanceof Error) {
                throw (Error) t;
            } else {
                throw new RuntimeException(t);
            }
        }
    }
}
