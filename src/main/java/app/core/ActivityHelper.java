/*
 * Reports an activity as fully drawn; an exception is only logged as a warning and is never passed
 * back to the caller.
 */
package app.core;

import android.app.Activity;
import android.util.Log;

public final class ActivityHelper {
    private ActivityHelper() {
    }

    /** Called once the activity's first layout pass is done: the screen is fully drawn. */
    public static void onLayoutReady(Activity activity) {
        try {
            activity.reportFullyDrawn();
        } catch (Exception e) {
            Log.w("3c.ui", "Failed to report " + activity.getClass().getSimpleName() + " as drawn", e);
        }
    }
}
