/*
 * Serves two callers: as a preference change listener whose behaviour kind selects, and as the
 * event transport's uploader through schedule. For kind 17 the work is done on the preference
 * given at construction, not on the pref argument of the callback.
 */
package app.core;

import android.util.Log;

import androidx.preference.ListPreference;
import androidx.preference.Preference;

import lib3c.ui.settings.fragments.lib3c_general_fragment;
import lib3c.ui.settings.lib3c_ui_settings;

/**
 * Change listener by kind. 17: the "app data" entry of the general page (preference): the chosen
 * place is accepted and shown in the entry's summary.
 * Also the uploader of the event transport (schedule): this app has no event upload backend, so a
 * scheduled upload is only logged.
 */
public final class AppDataChangeListener implements ChangeListener {
    public final int kind;
    public final lib3c_general_fragment fragment;
    public final lib3c_ui_settings settings;
    public final Preference preference;

    public AppDataChangeListener(int kind, lib3c_general_fragment fragment, lib3c_ui_settings settings, Preference preference) {
        this.kind = kind;
        this.fragment = fragment;
        this.settings = settings;
        this.preference = preference;
    }

    @Override
    public boolean onPreferenceChange(Preference pref, Object newValue) {
        switch (kind) {
            case 17: {
                if (preference instanceof ListPreference) {
                    ListPreference list = (ListPreference) preference;
                    // Returning false rejects the change, so a value that is not one of the list's
                    // values is never saved. Example: with values {"0","1"}, a newValue of 2 gives
                    // index -1 and the old choice stays.
                    int index = list.findIndexOfValue(String.valueOf(newValue));
                    if (index < 0) {
                        return false;
                    }
                    CharSequence[] entries = list.getEntries();
                    // The summary shows the entry label at the value's index. When entries are
                    // missing or shorter, the change is still accepted and the old summary stays.
                    if (entries != null && index < entries.length) {
                        list.setSummary(entries[index]);
                    }
                }
                return true;
            }
            // Any other kind accepts every change without side effects.
            default:
                return true;
        }
    }

    /** Asks for an upload of the events stored for context (attempt number, forced or not). */
    public void schedule(TransportContextInfo context, int attempt, boolean force) {
        // The request is only logged at debug level, so nothing is uploaded and no retry is set
        // up.
        Log.d("3c.transport", "No upload backend for " + context.backendName + " (attempt " + attempt + ", force " + force + ")");
    }
}
