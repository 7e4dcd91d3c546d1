/*
 * Loads the support page XML, attaches click listeners to its entries and removes the entries that
 * do not apply. Donate is always removed. In-app purchase is removed when the billing helper
 * reports no IDs, debug when DebugState.current is set, and ads consent when the ads-removal
 * subscription is active. A true "inapp" boolean argument posts a DelayedAction after 500 ms.
 * onActivityResult turns file-picker results into a confirmed import or an export.
 */
package lib3c.ui.settings.fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;

import app.core.ImportConfirmListener;
import app.core.RefreshTask;
import app.core.SupportClickListener;
import app.core.DelayedAction;
import app.core.SupportActionListener;
import app.core.SettingsExportTask;
import app.core.ConfirmDialog;
import app.core.BillingHelper;
import app.core.CallbackRouter;
import app.core.DebugState;

import ccc71.sb.R;

import lib3c.ui.settings.lib3c_ui_settings;

public class lib3c_help_fragment extends lib3c_preference_fragment
{
    @Override
    public final void onCreatePreferences(String rootKey, Bundle savedInstanceState)
    {
        loadPreferencesXml(R.xml.at_hcs_support, rootKey);

        lib3c_ui_settings prefsActivity = (lib3c_ui_settings) getActivity();

        Preference pref;

        // Every lookup and removal needs the activity; the "inapp" argument check further down
        // runs even when it is null.
        if (prefsActivity != null) {
            PreferenceGroup group = screenHolder.screen;
            pref = group.findPreference("support_rate");
            if (pref != null) {
                pref.setOnPreferenceClickListener(new SupportClickListener(this, prefsActivity, 0));
            }

            pref = group.findPreference("support_polls");
            if (pref != null) {
                pref.setOnPreferenceClickListener(new SupportClickListener(this, prefsActivity, 1));
            }

            pref = group.findPreference("support_donate");
            // The donate entry is removed whenever the XML has it.
            if (pref != null)
                group.removePreference(pref);

            // remove the in-app purchase entry when there is nothing to purchase
            pref = group.findPreference("support_inapp");
            if (pref != null) {
                String purchasePackage = BillingHelper.purchasePackage;
                // The listener is attached before the ID check, so it only matters when getAllIDs
                // returns at least one ID and the entry stays.
                pref.setOnPreferenceClickListener(new RefreshTask(prefsActivity, 5));
                if (BillingHelper.createHelper().getAllIDs().length == 0)
                    group.removePreference(pref);
            }

            pref = group.findPreference("support_version");
            if (pref != null) {
                // SupportActionListener codes: 0 import, 1 version, 2 request, 3 export;
                // SupportClickListener uses 0 rate, 1 polls and 2 privacy policy.
                pref.setOnPreferenceClickListener(new SupportActionListener(this, 1));
            }

            pref = group.findPreference("support_request");
            if (pref != null) {
                pref.setOnPreferenceClickListener(new SupportActionListener(this, 2));
            }

            pref = group.findPreference("support_debug");
            if (pref != null) {
                // The debug router gets the group and the entry, and the entry is removed right
                // away while DebugState.current is non-null.
                pref.setOnPreferenceClickListener(new CallbackRouter(18, this, group, pref));
                if (DebugState.current != null)
                    group.removePreference(pref);
            }

            pref = group.findPreference("privacy_policy");
            if (pref != null) {
                pref.setOnPreferenceClickListener(new SupportClickListener(this, prefsActivity, 2));
            }

            pref = group.findPreference("ads_consent");
            if (pref != null) {
                // A finishing activity skips the subscription query and keeps the consent entry
                // with its RefreshTask listener; otherwise an active ads-removal subscription
                // removes the entry.
                if (!prefsActivity.isFinishing() && BillingHelper.isSubscribed(prefsActivity, BillingHelper.createHelper().getAdsRemovalID(), true))
                    group.removePreference(pref);
                else
                    pref.setOnPreferenceClickListener(new RefreshTask(prefsActivity, 6));
            }

            pref = group.findPreference("support_export");
            if (pref != null) {
                pref.setOnPreferenceClickListener(new SupportActionListener(this, 3));
            }

            pref = group.findPreference("support_import");
            if (pref != null) {
                pref.setOnPreferenceClickListener(new SupportActionListener(this, 0));
            }
        }

        // we may be called with a directive to open inapp
        final Bundle args = getArguments();
        if (args != null && args.getBoolean("inapp")) {
            // The Handler is bound to the calling thread's looper, so DelayedAction code 20 runs
            // on that thread 500 ms later, after the page has been built.
            new Handler().postDelayed(new DelayedAction(20, prefsActivity), 500L);
        }
    }

    @Override
    public final String getHelpUrl() {
        return "https://docs.example/wp/?page_id=338";
    }

    /**
     * File-picker results. Code 1354 asks for confirmation before importing settings from the
     * chosen URI, and 1355 runs SettingsExportTask on it. Cancelled results and results with no URI are
     * ignored, and super always runs last.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            // result of pick file
            lib3c_ui_settings prefsActivity = (lib3c_ui_settings) getActivity();
            final Uri importFile = data.getData();

            if (importFile != null) {
                if (requestCode == 1354) {
                    FragmentActivity activity = getActivity();
                    // Import happens only if the user confirms; the listener carries the chosen
                    // URI, code 15 and false.
                    new ConfirmDialog(activity, R.string.import_settings_confirm,
                            new ImportConfirmListener(this, activity, prefsActivity, importFile, 15,
                                    false));
                } else if (requestCode == 1355) {
                    // The settings activity is passed twice to the export task, once per
                    // parameter, along with the target URI.
                    new SettingsExportTask(this, prefsActivity, prefsActivity, importFile).execute(new Void[0]);
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }
}
