/*
 * A Runnable whose kind selects what it does with target when it runs; any other kind does
 * nothing. target is cast to the type its kind expects, so a mismatched kind and target throw
 * ClassCastException.
 */
package app.core;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import ccc71.sb.activities.main;

import lib3c.ui.settings.lib3c_ui_settings;

/**
 * Work posted to run a little later, by kind. 20: the settings screen (target, may be null) opens
 * the in-app purchases. 24: after an SMS restore or clear, the main screen (target) offers to give
 * the default SMS role back to the app that had it (request 106).
 */
public final class DelayedAction implements Runnable {
    public final int kind;
    public final Object target;

    public DelayedAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 20: {
                lib3c_ui_settings settings = (lib3c_ui_settings) target;
                if (settings != null && !settings.isFinishing()) {
                    // Starts a RefreshTask with 5 through its click handler, passing no
                    // preference.
                    new RefreshTask(settings, 5).onPreferenceClick(null);
                }
                break;
            }
            case 24: {
                main activity = (main) target;
                String previous = activity.previousSmsPackage;
                // There is nothing to give back when no previous holder is known or this app
                // already was it. A finishing activity cannot start the request either.
                if (activity.isFinishing() || previous == null || previous.equals(activity.getPackageName())) {
                    break;
                }
                // From API 29 (Q) the default-apps settings screen is opened. Older versions use
                // the activity's own intent for the previous package, which may be null and is
                // then skipped.
                Intent intent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                        ? new Intent(Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS)
                        : activity.createDefaultSmsIntent(previous);
                try {
                    if (intent != null) {
                        activity.startActivityForResult(intent, 106);
                    }
                } catch (ActivityNotFoundException e) {
                    // When nothing can handle the intent, the role stays where it is and only a
                    // warning is logged.
                    Log.w("3c.sb", "Cannot give the default SMS role back to " + previous, e);
                }
                break;
            }
            default:
                break;
        }
    }
}
