/*
 * Loads the theme XML and passes five entries to lockPreferenceById, each with the advanced-theme
 * purchase ID. Four of them use the activity's refreshTask and the main-buttons entry uses a
 * UsageColorListener. The usage-colour entry gets a summary tinted with the current usage colour
 * and a TaskRouter-wrapped UsageColorListener. The light-theme list shows the current night mode
 * as its summary. Nothing is wired without an activity.
 */
package lib3c.ui.settings.fragments;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.Preference;
import androidx.preference.PreferenceScreen;

import app.core.Paths;
import app.core.UsageColorListener;
import app.core.ThemeChangeListener;
import app.core.BillingHelper;
import app.core.TaskRouter;

import ccc71.sb.R;

import lib3c.ui.settings.lib3c_ui_settings;
import lib3c.ui.settings.prefs.lib3c_list_preference;

public class lib3c_theme_fragment extends lib3c_preference_fragment {
    @Override
    public final void onCreatePreferences(String rootKey, Bundle savedInstanceState) {
        loadPreferencesXml(R.xml.at_hcs_theme, rootKey);

        lib3c_ui_settings prefsActivity = (lib3c_ui_settings) getActivity();

        if (prefsActivity == null)
            return;

        // Font size, tab font size and tab style all get the same advanced-theme ID and the
        // activity's shared refreshTask as listener.
        prefsActivity.lockPreferenceById(screenHolder.screen, R.string.PREFSKEY_FONT_SIZE, BillingHelper.createHelper().getAdvancedThemeID(), prefsActivity.refreshTask);
        prefsActivity.lockPreferenceById(screenHolder.screen, R.string.PREFSKEY_TAB_FONT_SIZE, BillingHelper.createHelper().getAdvancedThemeID(), prefsActivity.refreshTask);
        prefsActivity.lockPreferenceById(screenHolder.screen, R.string.PREFSKEY_TAB_STYLE, BillingHelper.createHelper().getAdvancedThemeID(), prefsActivity.refreshTask);

        // Same object as screenHolder.screen, typed here as a PreferenceScreen.
        PreferenceScreen group = screenHolder.screen;
        Preference usageColorPref = group.findPreference(getString(R.string.PREFSKEY_USAGE_COLOR));
        if (usageColorPref != null) {
            SpannableString summary = new SpannableString(getString(R.string.prefs_summary_usage_color));
            summary.setSpan(new ForegroundColorSpan(Paths.getUsageColor()), 0, summary.length(), 0);
            usageColorPref.setSummary(summary);
            UsageColorListener usageColorListener = new UsageColorListener(this, prefsActivity, usageColorPref);
            // TaskRouter code 21 wraps the usage-colour listener, in the same way the colours page
            // routes its colour pickers.
            usageColorPref.setOnPreferenceClickListener(new TaskRouter(
                    21, prefsActivity, usageColorListener));
        }

        prefsActivity.lockPreferenceById(screenHolder.screen, R.string.PREFSKEY_ICON_THEME, BillingHelper.createHelper().getAdvancedThemeID(), prefsActivity.refreshTask);

        // The cast requires this XML entry to be a lib3c_list_preference; a missing key yields
        // null and skips the block.
        lib3c_list_preference pref = (lib3c_list_preference) group.findPreference(getString(R.string.PREFSKEY_LIGHT_THEME));
        if (pref != null) {
            // summary shows the current theme mode
            int mode = Paths.getThemeMode();
            // Example: MODE_NIGHT_FOLLOW_SYSTEM shows the system summary and MODE_NIGHT_NO the
            // light one; any other value, such as MODE_NIGHT_YES, shows the dark summary.
            pref.setSummary(mode == AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
                    ? R.string.prefs_system_theme
                    : mode == AppCompatDelegate.MODE_NIGHT_NO
                        ? R.string.prefs_light_theme
                        : R.string.prefs_dark_theme);
            // The listener is given the mode read here, so it knows the mode the page started
            // with.
            pref.setOnPreferenceChangeListener(new ThemeChangeListener(this, prefsActivity, pref, mode));
        }

        // Built on usageColorPref, the usage-colour entry, which is null when that key is missing from the
        // XML.
        prefsActivity.lockPreferenceById(screenHolder.screen, R.string.PREFSKEY_MAIN_BUTTONS, BillingHelper.createHelper().getAdvancedThemeID(), new UsageColorListener(this, prefsActivity, usageColorPref));
    }

    @Override
    public final String getHelpUrl() {
        return "https://docs.example/wp/?page_id=325";
    }
}
