/*
 * Adapts BooleanCallback: the inherited onResult forwards the answer unchanged to runIfConfirmed,
 * which implementers supply.
 */
package app.core;

/** Answer of a ConfirmDialog: the action runs only when confirmed. */
public interface ConfirmCallback extends BooleanCallback {
    void runIfConfirmed(boolean confirmed);

    @Override
    default void onResult(boolean result) {
        runIfConfirmed(result);
    }
}
