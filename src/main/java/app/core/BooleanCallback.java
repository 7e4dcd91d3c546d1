/*
 * Callback interface that delivers a single boolean result through onResult.
 */
package app.core;

public interface BooleanCallback {
    void onResult(boolean result);
}
