/*
 * Adapts BooleanCallback: onResult passes the answer straight to onToggle, the one method
 * implementers write.
 */
package app.core;

/** Answer of a ConfirmDialog: true for yes, false for no or cancel. */
public interface ConfirmListener extends BooleanCallback {
    void onToggle(boolean value);

    @Override
    default void onResult(boolean result) {
        onToggle(result);
    }
}
