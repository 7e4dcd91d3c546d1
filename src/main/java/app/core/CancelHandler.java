/*
 * Single-method callback; the cancel cause is passed as onCancelled's argument.
 */
package app.core;

/** Runs when a coroutine is cancelled. */
public interface CancelHandler {
    void onCancelled(Throwable cause);
}
