/*
 * Static helper that pulls the exception out of a Kotlin Result failure value.
 */
package app.core;

import kotlin.Result;

public abstract class ResultUtils {
    /** The failure's exception, or null when the value is not a failed result. */
    public static Throwable exceptionOrNull(Object value) {
        return value instanceof Result.Failure ? ((Result.Failure) value).exception : null;
    }
}
