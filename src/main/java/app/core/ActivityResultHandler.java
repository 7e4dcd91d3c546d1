/*
 * Callback for one pending request; a null data marks a permission result, not a document.
 */
package app.core;

import android.content.Intent;

/**
 * Told the answer a settings page was waiting for: a picked document (data, with ok true) or the
 * result of a permission request (data null, ok true when every permission was granted).
 */
public interface ActivityResultHandler {
    void handleResult(Intent data, boolean ok);
}
