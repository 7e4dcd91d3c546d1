/*
 * Shares the debug recording state between threads through volatile static fields. It also
 * resolves colour state lists through AppCompat.
 */
package app.core;

import android.content.Context;
import android.content.res.ColorStateList;

import androidx.appcompat.content.res.AppCompatResources;

/**
 * State of the debug recording: current is the running logcat capture (the help screen hides its start
 * entry meanwhile), dump the recording a support request finishes and attaches.
 */
public abstract class DebugState {
    /**
     * Compared by identity in DebugDump.finish, which clears it only while it still names the
     * finished process.
     */
    public static volatile NativeProcess current;
    public static volatile DebugDump dump;

    /** A colour state list resource, from AppCompat on every API level. */
    public static ColorStateList getColorStateList(Context context, int resId) {
        return AppCompatResources.getColorStateList(context, resId);
    }
}
