/*
 * Implementers pass the event to their default dispatch and return its boolean result.
 */
package app.core;

import android.view.KeyEvent;

/**
 * Lets key dispatch reach the default handling of its owner.
 */
public interface KeyDispatchCallback {
    boolean superDispatchKeyEvent(KeyEvent event);
}
