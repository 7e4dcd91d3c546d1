/*
 * Click handler shared by settings headers. kind picks the action, which runs only while the
 * fragment is attached to an activity; returning true marks the click as handled.
 */
package app.core;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;

import lib3c.ui.settings.activities.lib3c_translate;
import lib3c.ui.settings.fragments.lib3c_header_fragment;
import lib3c.ui.settings.lib3c_ui_settings;

/**
 * The shared headers of the settings list, by kind: 0 "translate" opens the translation screen,
 * 1 "inapp" offers the in-app purchases.
 */
public final class HeaderClickListener implements Preference.OnPreferenceClickListener {
    public final lib3c_header_fragment fragment;
    public final int kind;

    public HeaderClickListener(lib3c_header_fragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        FragmentActivity activity = fragment.getActivity();
        // A detached fragment has no activity, so the click is left unhandled.
        if (activity == null) {
            return false;
        }
        switch (kind) {
            case 0:
                activity.startActivity(new Intent(activity, lib3c_translate.class));
                return true;
            case 1:
                if (activity instanceof lib3c_ui_settings) {
                    // The purchase offer is delegated to a RefreshTask of kind 5, and its click
                    // result is returned; any other activity leaves the click unhandled.
                    return new RefreshTask((lib3c_ui_settings) activity, 5).onPreferenceClick(preference);
                }
                return false;
            default:
                return false;
        }
    }
}
