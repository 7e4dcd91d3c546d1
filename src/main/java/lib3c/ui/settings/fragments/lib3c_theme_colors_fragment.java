/*
 * Loads the theme colours XML, then prepares the user, system and kernel colour entries the same
 * way. Each entry gets a summary drawn in its current colour from Paths and a ColorPreviewListener
 * with index 0, 1 or 2. That listener is wrapped in a TaskRouter with code 18, 19 or 20. Nothing
 * is wired when the fragment has no activity.
 */
package lib3c.ui.settings.fragments;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;

import app.core.Paths;
import app.core.ColorPreviewListener;
import app.core.TaskRouter;

import ccc71.sb.R;

import lib3c.ui.settings.lib3c_ui_settings;

public class lib3c_theme_colors_fragment extends lib3c_preference_fragment {
    @Override
    public final void onCreatePreferences(String rootKey, Bundle savedInstanceState) {
        loadPreferencesXml(R.xml.at_hcs_general_colors, rootKey);

        lib3c_ui_settings prefsActivity = (lib3c_ui_settings) getActivity();

        if (prefsActivity == null)
            return;

        Preference colorPreference;

        PreferenceGroup group = screenHolder.screen;
        colorPreference = group.findPreference(getString(R.string.PREFSKEY_USER_COLOR));
        SpannableString summary = new SpannableString(getString(R.string.prefs_summary_user_color));
        // The span runs from 0 to the full length with no flags, so the whole summary is drawn in
        // the current user colour.
        summary.setSpan(new ForegroundColorSpan(Paths.getUserColor()), 0, summary.length(), 0);
        colorPreference.setSummary(summary);
        ColorPreviewListener colorPreviewListener = new ColorPreviewListener(this, prefsActivity, colorPreference, 0);
        // The preview listener is not set directly; TaskRouter code 18 wraps it, and the system
        // and kernel entries follow the same pattern with 19 and 20.
        colorPreference.setOnPreferenceClickListener(new TaskRouter(
                18, prefsActivity, colorPreviewListener));

        colorPreference = group.findPreference(getString(R.string.PREFSKEY_SYSTEM_COLOR));
        summary = new SpannableString(getString(R.string.prefs_summary_system_color));
        summary.setSpan(new ForegroundColorSpan(Paths.getSystemColor()), 0, summary.length(), 0);
        colorPreference.setSummary(summary);
        // Index 1 tells this listener it serves the system colour, matching the colour that tints
        // this summary.
        colorPreviewListener = new ColorPreviewListener(this, prefsActivity, colorPreference, 1);
        colorPreference.setOnPreferenceClickListener(new TaskRouter(
                19, prefsActivity, colorPreviewListener));

        colorPreference = group.findPreference(getString(R.string.PREFSKEY_KERNEL_COLOR));
        summary = new SpannableString(getString(R.string.prefs_summary_kernel_color));
        summary.setSpan(new ForegroundColorSpan(Paths.getKernelColor()), 0, summary.length(), 0);
        colorPreference.setSummary(summary);
        colorPreviewListener = new ColorPreviewListener(this, prefsActivity, colorPreference, 2);
        colorPreference.setOnPreferenceClickListener(new TaskRouter(
                20, prefsActivity, colorPreviewListener));
    }

    @Override
    public final String getHelpUrl() {
        return "https://docs.example/wp/?page_id=325";
    }
}
