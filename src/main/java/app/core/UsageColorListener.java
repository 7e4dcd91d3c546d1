/*
 * Handles changes of theme-page preferences. When the new value is an Integer it is stored as the
 * usage colour. The colour entry's summary is then rebuilt in the colour that Paths reports. Any
 * other value, such as a switch's Boolean, skips the store and only repaints.
 */
package app.core;

import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import androidx.preference.Preference;

import ccc71.sb.R;

import lib3c.ui.settings.fragments.lib3c_theme_fragment;
import lib3c.ui.settings.lib3c_ui_settings;

/**
 * The usage colour entry of the theme page (preference): a picked colour (Integer) is stored and
 * shown in the entry's summary. Also told of the main-buttons switch, which then repaints the
 * entry in the current colour.
 */
public final class UsageColorListener implements ChangeListener {
    public final lib3c_theme_fragment fragment;
    public final lib3c_ui_settings settings;
    /** The usage colour entry; null when the page has none. */
    public final Preference preference;

    public UsageColorListener(lib3c_theme_fragment fragment, lib3c_ui_settings settings, Preference preference) {
        this.fragment = fragment;
        this.settings = settings;
        this.preference = preference;
    }

    @Override
    public boolean onPreferenceChange(Preference pref, Object newValue) {
        if (newValue instanceof Integer) {
            AppPrefs.getPrefs().edit().putInt(settings.getString(R.string.PREFSKEY_USAGE_COLOR), (Integer) newValue).apply();
        }
        // A page without the entry still stores the colour.
        if (preference != null) {
            SpannableString summary = new SpannableString(settings.getString(R.string.prefs_summary_usage_color));
            // The span covers the whole summary, from index 0 to its length, with no flags.
            summary.setSpan(new ForegroundColorSpan(Paths.getUsageColor()), 0, summary.length(), 0);
            preference.setSummary(summary);
        }
        // Always returns true, so every change is accepted.
        return true;
    }
}
