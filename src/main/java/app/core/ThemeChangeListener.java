/*
 * Listens for changes to the light/dark theme setting: it parses the new mode, shows the matching
 * summary, and rebuilds the screen when the mode differs from the one in use when the page was
 * built. It returns false only for a value that is not a number, which makes the preference reject
 * the change.
 */
package app.core;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.Preference;

import ccc71.sb.R;

import lib3c.ui.settings.fragments.lib3c_theme_fragment;
import lib3c.ui.settings.lib3c_ui_settings;
import lib3c.ui.settings.prefs.lib3c_list_preference;

/**
 * The light/dark entry of the theme page: shows the chosen mode (-1 follow the system, 1 light,
 * 2 dark) in the summary and, when it changed, rebuilds the screen in the new theme.
 */
public final class ThemeChangeListener implements ChangeListener {
    public final lib3c_theme_fragment fragment;
    public final lib3c_ui_settings settings;
    public final lib3c_list_preference preference;
    /** The mode when the page was built. */
    public final int previousMode;

    public ThemeChangeListener(lib3c_theme_fragment fragment, lib3c_ui_settings settings, lib3c_list_preference preference, int mode) {
        this.fragment = fragment;
        this.settings = settings;
        this.preference = preference;
        this.previousMode = mode;
    }

    @Override
    public boolean onPreferenceChange(Preference pref, Object newValue) {
        int mode;
        try {
            // String.valueOf accepts either an Integer or a String value, so "2" and 2 both give
            // 2.
            mode = Integer.parseInt(String.valueOf(newValue));
        } catch (NumberFormatException e) {
            return false;
        }
        // -1 shows the system summary, 1 the light one, and any other number, not only 2, the dark
        // one.
        preference.setSummary(mode == AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
                ? R.string.prefs_system_theme
                : mode == AppCompatDelegate.MODE_NIGHT_NO ? R.string.prefs_light_theme : R.string.prefs_dark_theme);
        // Picking the mode that was in use when the page was built changes only the summary and
        // causes no rebuild.
        if (mode != previousMode) {
            // the screens pick their light or dark theme from the stored mode (AppPrefs): this one is
            // rebuilt once the preference has stored the new value
            settings.getWindow().getDecorView().post(() -> {
                // A screen that is already closing is not rebuilt.
                if (!settings.isFinishing()) {
                    settings.recreate();
                }
            });
        }
        return true;
    }
}
