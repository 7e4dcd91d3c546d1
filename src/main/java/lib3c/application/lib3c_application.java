/*
 * Sets up process-wide state when the process starts: first the shared application context in
 * lib3c_root, then the activity tracker instance, then the start-up task.
 */
package lib3c.application;

import android.app.Application;

import app.core.MultiTask;

import java.util.Locale;

import lib3c.lib3c_root;
import lib3c.ui.activities.lib3c_activity_control;

/**
 * The app's Application (manifest). Start-up itself (crash handler, locale, theme, shortcut
 * service) is MultiTask case 0, which starts on its own.
 */
public class lib3c_application extends Application {
    /** Language chosen in the settings, set by the start-up task. */
    public Locale locale;

    @Override
    public void onCreate() {
        super.onCreate();
        // the process's own application (a context set before it may belong to an earlier one)
        lib3c_root.setAppContext(this);
        // The tracker is made only if none exists, so its lists are never replaced by empty ones.
        if (lib3c_activity_control.instance == null) {
            lib3c_activity_control.instance = new lib3c_activity_control();
        }
        // Started last, once the context and the tracker are in place.
        new MultiTask(this);
    }
}
