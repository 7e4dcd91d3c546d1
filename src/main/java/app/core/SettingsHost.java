package app.core;

import androidx.preference.Preference;

/**
 * The settings screen as seen by its pages and by the app's hooks (ActivityProvider): pages that
 * start a picker or a permission request register where the answer goes.
 */
public interface SettingsHost {
    /** The handler told of the next document pick (request 10001) or permission answer. */
    void setResultHandler(ActivityResultHandler resultHandler);

    void onHandlerStarted();

    void onHandlerStopped();

    /** Shows the page that preference names (its fragment), opened from caller; false when it cannot be built. */
    boolean openPreferenceFragment(SettingsFragment caller, Preference preference);
}
