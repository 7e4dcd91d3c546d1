/*
 * Lets a BooleanCallback dialog answer drive onExit, so implementers need to write only onExit.
 */
package app.core;

/**
 * Asked to end: the activity alone, or the whole app.
 */
public interface ExitListener extends BooleanCallback {
    void onExit(boolean onlyActivity);

    /** Any answer to the dialog that announced it ends the app. */
    @Override
    default void onResult(boolean result) {
        // result is never read.
        onExit(false);
    }
}
