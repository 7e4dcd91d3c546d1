/*
 * Base for the settings pages: each page's list is served by a PreferenceAdapter wrapping a
 * PreferenceGroupAdapter built on the screen, and pages without their own help link fall back to a
 * default link.
 */
package lib3c.ui.settings.fragments;

import androidx.preference.PreferenceGroupAdapter;
import androidx.preference.PreferenceScreen;
import androidx.recyclerview.widget.RecyclerView;

import app.core.PreferenceAdapter;
import app.core.SettingsFragment;

public abstract class lib3c_preference_fragment extends SettingsFragment {
    @Override
    public final RecyclerView.Adapter onCreateAdapter(PreferenceScreen preferenceScreen) {
        PreferenceGroupAdapter helper = new PreferenceGroupAdapter(preferenceScreen);
        PreferenceAdapter preferenceAdapter = new PreferenceAdapter();
        preferenceAdapter.helper = helper;
        return preferenceAdapter;
    }

    /**
     * Overridden by the general, help and theme pages; other pages return this default.
     */
    public String getHelpUrl() {
        return "https://docs.example/wp/?page_id=312";
    }
}
