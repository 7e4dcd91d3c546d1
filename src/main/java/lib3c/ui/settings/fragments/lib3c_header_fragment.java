package lib3c.ui.settings.fragments;

import android.os.Bundle;

import androidx.preference.Preference;

import app.core.PreferenceScreenHolder;
import app.core.HeaderClickListener;
import app.core.FilesRequest;
import app.core.IconUtils;

import ccc71.sb.R;

/**
 * Top-level list of settings headers. Only the "translate" and "inapp" headers get click handlers.
 */
public class lib3c_header_fragment extends lib3c_preference_fragment
{
    @Override
    public final void onCreatePreferences(String rootKey, Bundle savedInstanceState)
    {
        // screenHolder must be set once the XML is loaded. When it is null, FilesRequest.fail is
        // called instead of inflating the headers.
        loadPreferencesXml(IconUtils.getSettingsHooks().getHeaderId(), rootKey);
        PreferenceScreenHolder holder = screenHolder;
        if (holder != null) {
            // The standard headers are inflated with the current group passed in, and the result
            // becomes the screen.
            setPreferenceScreen(holder.inflate(requireContext(), R.xml.lib3c_standard_headers, screenHolder.screen));

            // screenHolder and its screen are re-read and null-checked before each lookup.
            holder = screenHolder;
            Preference translateHeaderPref = holder == null || holder.screen == null ? null
                    : holder.screen.findPreference("translate");
            if (translateHeaderPref != null) {
                translateHeaderPref.setOnPreferenceClickListener(new HeaderClickListener(this, 0));
            }
            holder = screenHolder;
            Preference inappHeaderPref = holder == null || holder.screen == null ? null
                    : holder.screen.findPreference("inapp");
            if (inappHeaderPref != null) {
                inappHeaderPref.setOnPreferenceClickListener(new HeaderClickListener(this, 1));
            }
        } else FilesRequest.fail("This should be called after super.onCreate.");
    }
}
