/*
 * Keeps lists of live activities, filled by static lifecycle callbacks that the activities call
 * themselves. The static lists always update, but the per-instance sets update only once the
 * Application has set instance, so callbacks before that leave them out. Every callback and the
 * copy in recreateAll lock the class, which keeps the lists consistent across threads.
 */
package lib3c.ui.activities;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Tracks the app's live activities. The activities report their own lifecycle (BaseActivity does),
 * so that a theme or language change can recreate all of them and the wizard can close them all.
 */
public class lib3c_activity_control {
    /** Set by the Application at start-up. */
    public static lib3c_activity_control instance;

    /** Every activity created and not yet destroyed, oldest first. */
    public static final ArrayList<Activity> activities = new ArrayList<>();

    /** Activities currently resumed. */
    public static final Set<Activity> runningActivities = new HashSet<>();

    /** Activities stopped while not finishing: they wait in the background. */
    public final ArrayList<Activity> unfinishedActivities = new ArrayList<>();
    /**
     * Activities between create and destroy, and between start and stop, counted only since
     * instance was set.
     */
    public final Set<Activity> createdActivities = new HashSet<>();
    public final Set<Activity> startedActivities = new HashSet<>();

    public static synchronized void onActivityCreated(Activity activity) {
        // Checked first so that an activity reporting creation twice is listed once.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
        if (instance != null) {
            instance.createdActivities.add(activity);
        }
    }

    public static synchronized void onActivityStarted(Activity activity) {
        if (instance != null) {
            instance.startedActivities.add(activity);
            // A started activity is in the foreground again, so it no longer waits in the
            // background.
            instance.unfinishedActivities.remove(activity);
        }
    }

    public static synchronized void onActivityResumed(Activity activity) {
        runningActivities.add(activity);
    }

    public static synchronized void onActivityPaused(Activity activity) {
        runningActivities.remove(activity);
    }

    public static synchronized void onActivityStopped(Activity activity) {
        runningActivities.remove(activity);
        if (instance != null) {
            instance.startedActivities.remove(activity);
            // An activity that stops because it is finishing is left out, and one already listed
            // is not added twice.
            if (!activity.isFinishing() && !instance.unfinishedActivities.contains(activity)) {
                instance.unfinishedActivities.add(activity);
            }
        }
    }

    public static synchronized void onActivityDestroyed(Activity activity) {
        // Removed from every set, so a destroyed activity is never recreated or kept referenced
        // here.
        activities.remove(activity);
        runningActivities.remove(activity);
        if (instance != null) {
            instance.createdActivities.remove(activity);
            instance.startedActivities.remove(activity);
            instance.unfinishedActivities.remove(activity);
        }
    }

    /**
     * Recreates every live activity that is not finishing, on its UI thread (after a theme,
     * language or purchase change). lib3c_ui_receiver calls it by reflection on "recreate".
     */
    public static void recreateAll() {
        ArrayList<Activity> copy;
        synchronized (lib3c_activity_control.class) {
            // Copied under the class lock, because recreation brings lifecycle callbacks that
            // change activities while the loop runs.
            copy = new ArrayList<>(activities);
        }
        for (final Activity activity : copy) {
            if (!activity.isFinishing()) {
                activity.runOnUiThread(activity::recreate);
            }
        }
    }
}
