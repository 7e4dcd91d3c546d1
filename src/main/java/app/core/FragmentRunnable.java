/*
 * Deferred UI work chosen by kind; only kind 18 acts, opening the settings page of one header in
 * the two-pane layout. Because it runs later, it first checks that the activity and the header
 * fragment can still open a page.
 */
package app.core;

import androidx.preference.Preference;
import androidx.preference.PreferenceScreen;

import lib3c.ui.settings.lib3c_ui_settings;

/**
 * Work on a fragment posted to run later, by kind. 18: with the two-pane settings layout, the
 * header list (fragment) opens the page of its first header (lib3c_ui_settings.DEFAULT_SELECTION)
 * in the content pane (target the settings screen).
 */
public final class FragmentRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object fragment;

    public FragmentRunnable(int kind, Object target, Object fragment) {
        this.kind = kind;
        this.target = target;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        switch (kind) {
            case 18: {
                lib3c_ui_settings settings = (lib3c_ui_settings) target;
                SettingsFragment headers = (SettingsFragment) fragment;
                // Nothing is opened when the activity is finishing, its state is already saved or
                // the header fragment is no longer attached.
                if (settings.isFinishing() || settings.getSupportFragmentManager().isStateSaved() || !headers.isAdded()) {
                    return;
                }
                PreferenceScreen screen = headers.getPreferenceScreen();
                if (screen == null) {
                    return;
                }
                // the first header that opens a page
                int page = 0;
                for (int i = 0; i < screen.getPreferenceCount(); i++) {
                    Preference header = screen.getPreference(i);
                    if (header.getFragment() == null) {
                        continue;
                    }
                    // Only headers with a fragment are counted. With headers [A without a
                    // fragment, B, C] and DEFAULT_SELECTION 1, B is page 0 and C opens; with too
                    // few such headers nothing opens.
                    if (page++ == lib3c_ui_settings.DEFAULT_SELECTION) {
                        settings.openPreferenceFragment(headers, header);
                        return;
                    }
                }
                break;
            }
            default:
                break;
        }
    }
}
