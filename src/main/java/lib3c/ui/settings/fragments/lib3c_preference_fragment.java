package lib3c.ui.settings.fragments;

import androidx.preference.PreferenceScreen;
import androidx.recyclerview.widget.f;

import app.core.PreferenceAdapter;
import app.core.SettingsFragment;

/**
 * Base for every settings page. It supplies a PreferenceAdapter for the screen and a default help
 * link that subclasses override.
 */
public abstract class lib3c_preference_fragment extends SettingsFragment {
    @Override
    public final f onCreateAdapter(PreferenceScreen preferenceScreen) {
        // The helper is built from the screen and stored on the adapter before the adapter is
        // returned.
        androidx.preference.f helper = new androidx.preference.f(preferenceScreen);
        PreferenceAdapter preferenceAdapter = new PreferenceAdapter();
        preferenceAdapter.helper = helper;
        return preferenceAdapter;
    }

    public String getHelpUrl() {
        return "https://docs.example/wp/?page_id=312";
    }
}
