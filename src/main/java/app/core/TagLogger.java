/*
 * Writes debug and warning messages under one fixed tag; unlike StringCodec's helpers, it never
 * checks Log.isLoggable first.
 */
package app.core;

import android.util.Log;

/** Logs messages of one component under its tag. */
public final class TagLogger {
    public final String tag;

    public TagLogger(String tag) {
        this.tag = tag;
    }

    public void log(String message) {
        Log.d(tag, message);
    }

    public void warn(String message) {
        Log.w(tag, message);
    }
}
