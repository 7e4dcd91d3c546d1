/*
 * Handles a change to one of three colour preferences, where the index picks both the storage key
 * and the summary text from parallel arrays. A valid Integer value is saved to the app
 * preferences, and then the entry's summary is rebuilt and tinted with that colour.
 */
package app.core;

import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import androidx.preference.Preference;

import ccc71.sb.R;

import lib3c.ui.settings.fragments.lib3c_theme_colors_fragment;
import lib3c.ui.settings.lib3c_ui_settings;

/**
 * A colour entry of the colours page, by index: 0 user, 1 system, 2 kernel. The picked colour
 * (Integer) is stored and the entry's summary is tinted with it.
 */
public final class ColorPreviewListener implements ChangeListener {
    private static final int[] KEYS = {R.string.PREFSKEY_USER_COLOR, R.string.PREFSKEY_SYSTEM_COLOR, R.string.PREFSKEY_KERNEL_COLOR};
    private static final int[] SUMMARIES = {R.string.prefs_summary_user_color, R.string.prefs_summary_system_color, R.string.prefs_summary_kernel_color};

    public final lib3c_theme_colors_fragment fragment;
    public final lib3c_ui_settings settings;
    public final Preference preference;
    public final int index;

    public ColorPreviewListener(lib3c_theme_colors_fragment fragment, lib3c_ui_settings settings, Preference preference, int index) {
        this.fragment = fragment;
        this.settings = settings;
        this.preference = preference;
        this.index = index;
    }

    @Override
    public boolean onPreferenceChange(Preference pref, Object newValue) {
        // Returning false rejects the change, so a non-Integer value or an index outside 0..2
        // leaves both the stored colour and the summary untouched.
        if (!(newValue instanceof Integer) || index < 0 || index >= KEYS.length) {
            return false;
        }
        int color = (Integer) newValue;
        AppPrefs.getPrefs().edit().putInt(settings.getString(KEYS[index]), color).apply();
        SpannableString summary = new SpannableString(settings.getString(SUMMARIES[index]));
        // The span covers the whole summary text, from 0 to its length.
        summary.setSpan(new ForegroundColorSpan(color), 0, summary.length(), 0);
        preference.setSummary(summary);
        // Returning true lets the preference record the new value as well.
        return true;
    }
}
