/*
 * Handles the reset entries of the general settings page. Kind 0 does its work on the click and
 * shows success at once, kind 1 hands the work to a background SettingsTask, and any other kind
 * leaves the click unhandled.
 */
package app.core;

import android.content.SharedPreferences;

import androidx.preference.Preference;

import ccc71.sb.R;

import lib3c.ui.settings.fragments.lib3c_general_fragment;
import lib3c.ui.settings.lib3c_ui_settings;

/**
 * The reset entries of the general settings page, by kind: 0 forgets every question answered with
 * "do not ask again" (preferences named YES_NO_PREFIX + question), 1 empties the cache.
 */
public final class ResetClickListener implements Preference.OnPreferenceClickListener {
    /** Prefix of the preferences that keep a "do not ask again" answer. */
    public static final String YES_NO_PREFIX = "PREFS.YES.NO.";

    /**
     * The fragment is only passed on to the SettingsTask.
     */
    public final lib3c_general_fragment fragment;
    public final lib3c_ui_settings settings;
    public final int kind;

    public ResetClickListener(lib3c_general_fragment fragment, lib3c_ui_settings settings, int kind) {
        this.fragment = fragment;
        this.settings = settings;
        this.kind = kind;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        switch (kind) {
            case 0: {
                SharedPreferences prefs = AppPrefs.getPrefs();
                SharedPreferences.Editor editor = prefs.edit();
                // Matching keys are taken from the current map and removed through one editor;
                // apply saves them without blocking.
                for (String key : prefs.getAll().keySet()) {
                    if (key.startsWith(YES_NO_PREFIX)) {
                        editor.remove(key);
                    }
                }
                editor.apply();
                DocumentFileFactory.showMessage(settings, R.string.text_op_success);
                return true;
            }
            case 1:
                // clears in the background, then tells the user
                new SettingsTask(fragment, settings, 2).execute(new Void[0]);
                return true;
            default:
                // Returning false lets the preference handle an unknown kind itself.
                return false;
        }
    }
}
