/*
 * Pairs a PreferenceManager with the screen shown and inflates preference XML through that
 * manager.
 */
package app.core;

import android.content.Context;

import androidx.preference.PreferenceManager;
import androidx.preference.PreferenceScreen;

/**
 * The preference manager of a SettingsFragment, with the screen it currently shows (screen). Set by
 * the fragment once super.onCreate has created the manager.
 */
public final class PreferenceScreenHolder {
    public final PreferenceManager manager;
    /** The screen shown by the fragment; null until one is set. */
    public PreferenceScreen screen;

    public PreferenceScreenHolder(PreferenceManager manager) {
        this.manager = manager;
        // Starts from the manager's current screen, which is null when none has been set yet.
        this.screen = manager.getPreferenceScreen();
    }

    /**
     * Inflates the preferences of xmlRes. With a root screen they are added to it and the root is
     * returned; without one a new screen is returned.
     */
    public PreferenceScreen inflate(Context context, int xmlRes, PreferenceScreen root) {
        // A null root yields a new screen, while a given root is filled and returned. The screen
        // field is not changed here.
        return manager.inflateFromResource(context, xmlRes, root);
    }
}
