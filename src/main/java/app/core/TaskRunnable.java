/*
 * Runs a small job, chosen by the kind given when it is made, on whatever thread runs it. Kind 25
 * logs the collected fork data as JSON text; any other kind only logs a warning.
 */
package app.core;

import android.util.Log;

import org.json.JSONObject;

/**
 * Small jobs handed to a thread, chosen by kind: 25 reports a modified (forked) build from the data
 * collected by ForkDetector.
 */
public final class TaskRunnable implements Runnable {
    public final int kind;
    /**
     * For kind 25 it must be a JSONObject, or run throws ClassCastException.
     */
    public final Object data;

    public TaskRunnable(int kind, Object data) {
        this.kind = kind;
        this.data = data;
    }

    @Override
    public void run() {
        switch (kind) {
            case 25:
                // No report server is contacted: the report is only written to the log.
                JSONObject json = (JSONObject) data;
                // Concatenation calls JSONObject.toString, so the log line holds the data as JSON
                // text.
                Log.w("3c.lib", "Modified build detected: " + json);
                break;
            default:
                Log.w("3c.lib", "Unknown task kind " + kind);
                break;
        }
    }
}
