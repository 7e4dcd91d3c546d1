/*
 * Decodes Base64 text through android.util.Base64 and writes log messages under tags built as
 * "TRuntime." plus a component name. Each log helper first builds the tag, then asks
 * Log.isLoggable for its level, and only then formats the message, so a silenced tag costs no
 * formatting. Instances hold no state; subclasses only override toString.
 */
package app.core;

import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;

/**
 * Base64 text of the backups, and log helpers of the transport runtime. As a class it is the base of the
 * operation states (InProgressState, FailureResult), which name themselves in toString.
 */
public abstract class StringCodec {
    /** The standard Base64 alphabet (RFC 4648), as DataBackup.encodeBase64 writes it. */
    public static final byte[] alphabet =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".getBytes(StandardCharsets.US_ASCII);

    /** Decodes Base64 text; flags are android.util.Base64's (2 = NO_WRAP). */
    public static byte[] decode(int flags, String text) {
        return Base64.decode(text, flags);
    }

    /**
     * Gives the same result as decode with the same arguments.
     */
    public static byte[] toBytes(int flags, String text) {
        return decode(flags, text);
    }

    /** Log tag of a transport-runtime component. */
    public static String tag(String name) {
        return "TRuntime." + name;
    }

    public static String toTag(String name) {
        return tag(name);
    }

    /**
     * The one int value fills the format: logWarning(3, "Uploader", "retry %d") writes "retry 3"
     * under the tag "TRuntime.Uploader", but only when that tag is loggable at WARN.
     */
    public static void logWarning(int value, String name, String format) {
        String tag = tag(name);
        if (Log.isLoggable(tag, Log.WARN)) {
            Log.w(tag, String.format(format, value));
        }
    }

    public static void logArg(Object value, String name, String format) {
        String tag = tag(name);
        if (Log.isLoggable(tag, Log.DEBUG)) {
            Log.d(tag, String.format(format, value));
        }
    }

    /**
     * The throwable goes to Log.e whole, so its stack trace is logged with the message.
     */
    public static void logError(String name, String message, Throwable e) {
        String tag = tag(name);
        if (Log.isLoggable(tag, Log.ERROR)) {
            Log.e(tag, message, e);
        }
    }
}
