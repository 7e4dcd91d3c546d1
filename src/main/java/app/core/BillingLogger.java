/*
 * Reads a billing result from an intent's extras, and logs warnings only when the tag allows the
 * WARN level. Every path returns a new ResponseInfo, never null.
 */
package app.core;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

/**
 * Logging and result reading of the billing flows, as the billing library does them.
 */
public final class BillingLogger {
    private BillingLogger() {
    }

    public static void warn(String tag, String message) {
        // Log.isLoggable gates the message on the tag's configured level.
        if (Log.isLoggable(tag, Log.WARN)) {
            Log.w(tag, message);
        }
    }

    /**
     * The billing result an intent carries: RESPONSE_CODE and DEBUG_MESSAGE from its extras. A
     * null intent is an internal error (6); extras without a code count as OK (0).
     */
    public static ResponseInfo resultFromIntent(Intent intent, String tag) {
        ResponseInfo result = new ResponseInfo();
        if (intent == null) {
            warn(tag, "Got null intent!");
            result.responseCode = 6;
            result.debugMessage = "An internal error occurred.";
            return result;
        }
        Bundle extras = intent.getExtras();
        if (extras == null) {
            warn(tag, "Unexpected null bundle received!");
            result.responseCode = 6;
            result.debugMessage = "An internal error occurred.";
            return result;
        }
        Object code = extras.get("RESPONSE_CODE");
        if (code instanceof Integer) {
            // A code stored as a Long is narrowed with intValue. Any other type, such as a String,
            // becomes 6, while an absent code means 0.
            result.responseCode = (Integer) code;
        } else if (code instanceof Long) {
            result.responseCode = ((Long) code).intValue();
        } else {
            result.responseCode = code == null ? 0 : 6;
        }
        Object message = extras.get("DEBUG_MESSAGE");
        // A missing message becomes the empty string; a non-String one goes through toString.
        result.debugMessage = message == null ? "" : message.toString();
        return result;
    }
}
