package app.core;

import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;

/**
 * Base of the settings pages: a PreferenceFragmentCompat whose pages load their XML with
 * loadPreferencesXml and read the shown screen from screenHolder.screen.
 */
public abstract class SettingsFragment extends PreferenceFragmentCompat {
    /** Set once super.onCreate has created the preference manager; null before. */
    public PreferenceScreenHolder screenHolder;

    /** Called from onCreate to fill the page; rootKey names the sub-screen to show, or null. */
    public abstract void onCreatePreferences(String rootKey, Bundle savedInstanceState);

    @Override
    public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        screenHolder = new PreferenceScreenHolder(getPreferenceManager());
        onCreatePreferences(rootKey, savedInstanceState);
    }

    /** Shows the preferences of xmlRes (from the sub-screen rootKey when not null). */
    public void loadPreferencesXml(int xmlRes, String rootKey) {
        setPreferencesFromResource(xmlRes, rootKey);
    }

    /** A header naming a page opens it through the settings screen, which knows its panes. */
    @Override
    public boolean onPreferenceTreeClick(Preference preference) {
        if (preference.getFragment() != null && getActivity() instanceof SettingsHost
                && ((SettingsHost) getActivity()).openPreferenceFragment(this, preference)) {
            return true;
        }
        return super.onPreferenceTreeClick(preference);
    }

    @Override
    public void setPreferenceScreen(PreferenceScreen preferenceScreen) {
        super.setPreferenceScreen(preferenceScreen);
        if (screenHolder != null) {
            screenHolder.screen = getPreferenceScreen();
        }
    }
}
