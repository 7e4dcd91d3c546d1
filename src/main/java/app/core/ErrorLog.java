/*
 * Sends a warning and its throwable to Android's log under the tag 3c.webdav.
 */
package app.core;

import android.util.Log;

/**
 * Warnings of the network-share (WebDAV) code.
 */
public final class ErrorLog {
    private ErrorLog() {
    }

    public static void warn(String message, Throwable error) {
        Log.w("3c.webdav", message, error);
    }
}
