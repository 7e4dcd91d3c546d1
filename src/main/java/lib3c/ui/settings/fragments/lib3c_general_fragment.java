/*
 * Loads the general settings XML and attaches change listeners to the app-data, language and
 * temperature entries. The reset and backup entries get click listeners. RefreshTask and
 * ResetClickListener instances are told apart only by their integer code, while the temperature
 * entry reuses the activity's shared refreshTask. Nothing is wired when the fragment has no
 * activity.
 */
package lib3c.ui.settings.fragments;

import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;

import app.core.AppDataChangeListener;
import app.core.AppPrefs;
import app.core.RefreshTask;
import app.core.ResetClickListener;

import ccc71.sb.R;

import lib3c.ui.settings.lib3c_ui_settings;

/**
 * General settings page. It wires the backup folder, app-data, language, temperature and reset
 * entries, and skips any entry missing from the XML.
 */
public class lib3c_general_fragment extends lib3c_preference_fragment
{
	@Override
	public void onCreatePreferences(String rootKey, Bundle savedInstanceState) {
		loadPreferencesXml(R.xml.at_hcs_general, rootKey);

		lib3c_ui_settings prefsActivity = (lib3c_ui_settings) getActivity();


		if (prefsActivity == null)
			return;

		PreferenceGroup group = screenHolder.screen;
		Preference pref = group.findPreference(getResources().getString(R.string.PREFSKEY_APP_DATA));
		if (pref != null) {
			// The app-data listener is given code 17 and the preference itself, so it can act on
			// the entry whose value is changing.
			pref.setOnPreferenceChangeListener(new AppDataChangeListener(17, this, prefsActivity, pref));
		}

    	// findPreference accepts any CharSequence, so the key from getText and the key from
    	// getString find the same entry.
    	pref = group.findPreference(getResources().getText(R.string.PREFSKEY_LANGUAGE));
		if (pref != null)
			pref.setOnPreferenceChangeListener(new RefreshTask(prefsActivity, 1));

		pref = group.findPreference(getResources().getText(R.string.PREFSKEY_TEMPERATURE));
		// Temperature changes go to the activity's single refreshTask instead of a new RefreshTask
		// with its own code.
		if (pref != null)
			pref.setOnPreferenceChangeListener(prefsActivity.refreshTask);

    	pref = group.findPreference(getString(R.string.PREFSKEY_RESET_NAV_BAR));
		if (pref != null)
			pref.setOnPreferenceClickListener(new RefreshTask(prefsActivity, 2));

    	pref = group.findPreference(getString(R.string.PREFSKEY_RESET_YES_NO));
		// Both reset entries use ResetClickListener: code 0 for the yes/no reset and code 1 for
		// the cache reset.
		if (pref != null)
			pref.setOnPreferenceClickListener(new ResetClickListener(this, prefsActivity, 0));

    	pref = group.findPreference(getString(R.string.PREFSKEY_RESET_CACHE));
		if (pref != null)
			pref.setOnPreferenceClickListener(new ResetClickListener(this, prefsActivity, 1));

		// the backup folder, shown and picked from the favourite folders (3) or the network places (4)
		pref = group.findPreference("backup_favs");
		if (pref != null) {
			// Both backup entries show the same path, read once from AppPrefs.getBackupPath when
			// the page is created.
			pref.setSummary(AppPrefs.getBackupPath());
			pref.setOnPreferenceClickListener(new RefreshTask(prefsActivity, 3));
		}
		pref = group.findPreference("backup_net");
		if (pref != null) {
			pref.setSummary(AppPrefs.getBackupPath());
			pref.setOnPreferenceClickListener(new RefreshTask(prefsActivity, 4));
		}
	}

	@Override
	public final String getHelpUrl() {
		return "https://docs.example/wp/?page_id=324";
	}

}
