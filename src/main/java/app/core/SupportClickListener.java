/*
 * Opens the support page's outside links, picked by the kind given when the listener is made. Kind
 * 0 builds a store link from a string resource and the app's package name; kinds 1 and 2 open
 * fixed pages through IconUtils.openUrl. All three use the settings screen as the context.
 */
package app.core;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import androidx.preference.Preference;

import ccc71.sb.R;

import lib3c.ui.settings.fragments.lib3c_help_fragment;
import lib3c.ui.settings.lib3c_ui_settings;

/**
 * Links of the support page, by kind: 0 rate the app in the store, 1 polls, 2 privacy policy.
 */
public final class SupportClickListener implements Preference.OnPreferenceClickListener {
    /**
     * Fixed pages opened by kinds 1 (polls) and 2 (privacy).
     */
    public static final String POLLS_URL = "https://docs.example/wp/?page_id=polls";
    public static final String PRIVACY_URL = "https://docs.example/wp/?page_id=privacy";

    public final lib3c_help_fragment fragment;
    public final lib3c_ui_settings settings;
    public final int kind;

    public SupportClickListener(lib3c_help_fragment fragment, lib3c_ui_settings settings, int kind) {
        this.fragment = fragment;
        this.settings = settings;
        this.kind = kind;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        switch (kind) {
            case 0: {
                // The store link is the text_store_url string with the package name appended, so
                // the store opens this app's own entry.
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(settings.getString(R.string.text_store_url) + settings.getPackageName()));
                try {
                    settings.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    DocumentFileFactory.showToast(settings, R.string.text_not_available);
                }
                return true;
            }
            case 1:
                IconUtils.openUrl(settings, POLLS_URL);
                return true;
            case 2:
                IconUtils.openUrl(settings, PRIVACY_URL);
                return true;
            // An unknown kind returns false, so the click is left to any other handling.
            default:
                return false;
        }
    }
}
