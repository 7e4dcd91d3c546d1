/*
 * Wraps any Throwable, as its cause, in an AppException.
 */
package app.core;

public final class ErrorWrapper extends AppException {
    public ErrorWrapper(Throwable e) {
        super(e);
    }
}
