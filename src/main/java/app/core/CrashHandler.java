/*
 * Once installed as an uncaught exception handler, it writes a report block and then chains on, so
 * the crash is still handled as before.
 */
package app.core;

import android.app.Activity;
import android.os.Build;
import android.util.Log;

import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Date;

/**
 * Appends each uncaught exception to the crash report file (AppPrefs.crashReportPath), which the
 * support request attaches, then hands it to the handler that was installed before.
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        String path = AppPrefs.crashReportPath;
        if (path != null) {
            // The file is opened in append mode, so reports accumulate; with no path set, writing
            // is skipped but chaining still happens.
            try (PrintWriter out = new PrintWriter(new FileWriter(path, true))) {
                out.println("Crash at " + new Date() + " in thread " + thread.getName());
                out.println("Version: " + AppPrefs.appVersion + ", Android API " + Build.VERSION.SDK_INT
                        + ", " + Build.MANUFACTURER + " " + Build.MODEL);
                // The activity line is left out when no current activity is recorded or its
                // reference has been cleared.
                Activity activity = ByteUtils.currentActivity != null ? ByteUtils.currentActivity.get() : null;
                if (activity != null) {
                    out.println("Activity: " + activity.getClass().getName());
                }
                e.printStackTrace(out);
                out.println();
            } catch (Throwable t) {
                // A failed write is only logged, never rethrown, so the previous handler still
                // runs.
                Log.e("3c.lib", "Failed to write crash report to " + path, t);
            }
        }
        Thread.UncaughtExceptionHandler previous = AppPrefs.defaultHandler;
        // Skipping itself avoids endless recursion if this handler was also saved as the previous
        // one.
        if (previous != null && previous != this) {
            previous.uncaughtException(thread, e);
        }
    }
}
