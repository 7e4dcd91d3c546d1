/*
 * Tells app builds apart by the package name they run under.
 */
package app.core;

import android.content.Context;

/** Build variant checks. */
public final class Helper {
    private Helper() {
    }

    /** True for the paid ("pro") package of the app. */
    public static boolean isSpecialBuild(Context context) {
        // Only the suffix is checked, so "x.pro" matches and "x.pro.beta" does not.
        return context.getPackageName().endsWith(".pro");
    }
}
