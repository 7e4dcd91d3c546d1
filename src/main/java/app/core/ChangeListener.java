package app.core;

import androidx.preference.Preference;

/**
 * A preference change listener that may be handed to lib3c_ui_settings.lockPreference: it gets the
 * final say on a change once the purchase check has let it through.
 */
public interface ChangeListener extends Preference.OnPreferenceChangeListener {
}
