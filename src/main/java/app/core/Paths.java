/*
 * Static helpers built on AppPrefs, plus one abstract hook for reveal transitions. The event log
 * writes each message to logcat and appends it, with a time stamp, to a file in the data folder.
 * prepareContext must have set the shared context first; otherwise append skips the file without a
 * word. Colour getters read an int preference under a key resolved from a string resource and fall
 * back to a fixed default. Several public methods are plain aliases of another.
 */
package app.core;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import androidx.transition.Transition;
import androidx.transition.TransitionValues;

import ccc71.sb.R;

import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Date;

import lib3c.lib3c_root;

/**
 * AppPrefs under the name the settings screens, services and wizard use, with their own accessors: the
 * backup folder and flags set by the wizard, the theme colours, the shortcut state and the app's event log
 * (support/app_log.txt in the data folder). As a class it is also the base of reveal propagations
 * (CircularRevealVisibility): the start delay of a view from its captured centre.
 */
public abstract class Paths extends AppPrefs {
    /**
     * Key under which a view's centre is captured in TransitionValues, stored as an int[] of x and
     * then y.
     */
    static final String CENTER = "android:visibilityPropagation:center";

    public abstract long calculateRevealDelay(ViewGroup sceneRoot, Transition transition, TransitionValues startValues, TransitionValues endValues);

    /** The captured centre of the view on screen: axis 0 is x, 1 is y; -1 when none was captured. */
    public static int getViewCoordinate(TransitionValues values, int axis) {
        if (values == null) {
            return -1;
        }
        // If another type is stored under CENTER, this cast throws ClassCastException.
        int[] center = (int[]) values.values.get(CENTER);
        // axis is not checked: any value other than 0 or 1 throws ArrayIndexOutOfBoundsException
        // on a two-element array.
        return center == null ? -1 : center[axis];
    }

    // --- wizard

    /** Sets the backup folder. */
    public static void setPath(Context context, String path) {
        saveBackupPath(context, path);
    }

    public static void setFlag(String key, boolean value) {
        putBoolean(key, value);
    }

    // --- shortcut notification

    public static int getShortcutState(Context context) {
        return getShortcutGroup(context);
    }

    public static int getShortcutStatus(Context context) {
        return getShortcutGroup(context);
    }

    /** Prepares the shortcut service: the shared context and the preferences it reads next. */
    public static void updateShortcut(Context context) {
        prepareContext(context);
        getSettings();
    }

    // --- colours

    private static int color(int keyRes, int defColor) {
        String key = key(keyRes);
        // A null key gives the default without reading preferences.
        return key == null ? defColor : getPrefs().getInt(key, defColor);
    }

    public static int getUsageColor() {
        return color(R.string.PREFSKEY_USAGE_COLOR, 0xff33b5e5);
    }

    public static int getUserColor() {
        return color(R.string.PREFSKEY_USER_COLOR, 0xff99cc00);
    }

    public static int getSystemColor() {
        return color(R.string.PREFSKEY_SYSTEM_COLOR, 0xffffbb33);
    }

    public static int getKernelColor() {
        return color(R.string.PREFSKEY_KERNEL_COLOR, 0xffff4444);
    }

    // --- event log

    /** Makes context the shared application context when none is set yet, so the log has a folder. */
    public static void prepareContext(Context context) {
        // Never replaces a context that is already set, so the first one set stays in use.
        if (lib3c_root.appContext == null && context != null) {
            lib3c_root.setAppContext(context);
        }
    }

    public static void log(String message) {
        Log.i("3c.lib", message);
        // Passing null means no stack trace is written to the file.
        append(message, null);
    }

    public static void logMessage(String message) {
        log(message);
    }

    /** Logs e, with its stack trace when full, else its message only. */
    public static void logException(Throwable e, boolean full) {
        Log.w("3c.lib", "Exception", e);
        // The stack trace always goes to logcat; full decides only whether it also goes to the
        // file.
        append(String.valueOf(e), full ? e : null);
    }

    /**
     * Synchronized on the class, so concurrent log calls append whole entries one after another.
     */
    private static synchronized void append(String message, Throwable e) {
        Context context = lib3c_root.getAppContext();
        if (context == null) {
            // Without a context there is no data folder, so the message reaches logcat only.
            return;
        }
        // getDataPath's result is joined directly to "support/", so it must end with a separator.
        java.io.File file = new java.io.File(getDataPath(context) + "support/app_log.txt");
        // The result of mkdirs is ignored; if the folder is missing, the FileWriter below throws
        // and the catch logs it.
        file.getParentFile().mkdirs();
        // Append mode keeps earlier entries, and try-with-resources closes the writer even when
        // printing fails.
        try (PrintWriter out = new PrintWriter(new FileWriter(file, true))) {
            out.println(new Date() + ": " + message);
            if (e != null) {
                e.printStackTrace(out);
            }
        } catch (Exception ex) {
            // Write failures go to logcat instead of being thrown to the caller.
            Log.w("3c.lib", "Cannot write log " + file, ex);
        }
    }
}
