/*
 * Loads the notification settings page from XML and attaches listeners, with different entries
 * wired on Android 8+ and on older releases. The shortcut entry's title, summary and icon follow
 * Paths.getShortcutStatus, and that status also enables or disables the hidden-apps entry.
 * onActivityResult handles request code 10 by running ShortcutTask and then asking for exemption
 * from battery optimization, trying up to three system screens in turn. On Android 13+ the
 * shortcut entry stays usable only while POST_NOTIFICATIONS is granted. That is checked at
 * creation and again in onResume, both of which write the shared shortcutPreference field.
 */
package lib3c.ui.settings.fragments;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;

import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;

import app.core.PendingDialog;
import app.core.RefreshTask;
import app.core.ShortcutTask;
import app.core.Paths;
import app.core.StringUtils;
import app.core.CallbackRouter;
import app.core.IconUtils;

import ccc71.sb.R;

import lib3c.ui.settings.lib3c_ui_settings;

public class lib3c_base_notification_fragment extends lib3c_preference_fragment
{
    /**
     * Shortcut entry, assigned in onCreatePreferences and looked up again in onResume; null when
     * the XML has no entry with that key.
     */
    public Preference shortcutPreference;

    @Override
    public final void onCreatePreferences(String rootKey, Bundle savedInstanceState)
    {
        // Must run first, because screenHolder.screen is read below and is only set once the XML
        // is loaded.
        loadPreferencesXml(R.xml.at_hcs_notification, rootKey);

        lib3c_ui_settings prefsActivity = (lib3c_ui_settings) getActivity();

        // Without an activity the page keeps its loaded entries but gets no listeners or shortcut
        // state.
        if (prefsActivity == null)
            return;

        PreferenceGroup group = screenHolder.screen;
        // On Android 8+ the hidden-apps key goes to findPreferenceInGroup and the three settings
        // entries get click routers; before 8 the roles swap, the settings key goes to
        // findPreferenceInGroup and hidden-apps gets a refresh.
        if (StringUtils.isSdkAtLeast(Build.VERSION_CODES.O)) {
            // Android 8 or later
            prefsActivity.findPreferenceInGroup(group, R.string.PREFSKEY_NOTIF_HIDDEN, null);

            Preference app8NotificationsSettingsPreference = group.findPreference(getString(R.string.PREFSKEY_NOTIF_SETTINGS));
            if (app8NotificationsSettingsPreference != null) {
                // All three settings entries share router code 16 and differ only in the string
                // passed ("general", "installation" or "recording"); an entry missing from the XML
                // simply gets no listener.
                app8NotificationsSettingsPreference.setOnPreferenceClickListener(new CallbackRouter(16, this, prefsActivity, "general"));
            }
            app8NotificationsSettingsPreference = group.findPreference(getString(R.string.PREFSKEY_NOTIF_SETTINGS_INSTALL));
            if (app8NotificationsSettingsPreference != null) {
                app8NotificationsSettingsPreference.setOnPreferenceClickListener(new CallbackRouter(16, this, prefsActivity, "installation"));
            }
            app8NotificationsSettingsPreference = group.findPreference(getString(R.string.PREFSKEY_NOTIF_SETTINGS_RECORD));
            if (app8NotificationsSettingsPreference != null) {
                app8NotificationsSettingsPreference.setOnPreferenceClickListener(new CallbackRouter(16, this, prefsActivity, "recording"));
            }
        } else {
            // Android 7 or before
            prefsActivity.findPreferenceInGroup(group, R.string.PREFSKEY_NOTIF_SETTINGS, null);

            Preference displayHiddenApps = group.findPreference(getString(R.string.PREFSKEY_NOTIF_HIDDEN));
            if (displayHiddenApps != null) {
                displayHiddenApps.setOnPreferenceClickListener(new RefreshTask(prefsActivity, 0));
            }
        }

        // Shortcuts preference
        shortcutPreference = group.findPreference(getString(R.string.PREFSKEY_NOTIFICATION_SHORTCUT));
        if (shortcutPreference != null) {
            int status = Paths.getShortcutStatus(prefsActivity);
            // Only -1 takes the "add" branch; any other status, for example 0 or 3, shows the
            // remove title, summary and icon and enables the hidden-apps entry.
            if (status == -1) {
                // shortcut does not exist, show add
                shortcutPreference.setTitle(R.string.prefs_shortcut_notif);
                shortcutPreference.setSummary(R.string.prefs_notifs_summary);
                shortcutPreference.setIcon(IconUtils.resolveIcon(prefsActivity, R.attr.prefs_apps));
                Preference pref = group.findPreference(getString(R.string.PREFSKEY_NOTIF_HIDDEN));
                // With no shortcut the hidden-apps entry is disabled, so the user cannot open it
                // until a shortcut exists.
                if (pref != null)
                	pref.setEnabled(false);
            } else {
                // shortcut exists, show remove
	            shortcutPreference.setTitle(R.string.prefs_shortcut_notif_remove);
	            shortcutPreference.setSummary(R.string.prefs_shortcut_notif_remove_summary);
	            shortcutPreference.setIcon(IconUtils.resolveIcon(prefsActivity, R.attr.prefs_kill));
                Preference pref = group.findPreference(getString(R.string.PREFSKEY_NOTIF_HIDDEN));
                if (pref != null)
                    pref.setEnabled(true);
            }
	        // The router gets the whole group, not just this entry, so a click can reach the other
	        // entries on the page.
	        shortcutPreference.setOnPreferenceClickListener(new CallbackRouter(15, this, prefsActivity, group));
	    }

	    if (StringUtils.isSdkAtLeast(Build.VERSION_CODES.TIRAMISU)) {
            // PendingDialog.checkPermissions is asked for POST_NOTIFICATIONS with the arguments 0
            // and 11; when it returns false the shortcut entry is disabled until onResume checks
            // the grant again.
            if (!PendingDialog.checkPermissions(prefsActivity, null, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 0, 11)) {
                shortcutPreference.setEnabled(false);
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // super runs before the result is inspected, whatever the request code.
        super.onActivityResult(requestCode, resultCode, data);
        lib3c_ui_settings prefsActivity = (lib3c_ui_settings) getActivity();
        // A null Intent ends the method; when the extra is missing the shortcut ID defaults to -1
        // and is still passed to ShortcutTask.
        if (data != null) {
            int shortcutId = data.getIntExtra("ccc71.shortcut.ID", -1);
            // Only request code 10 is handled, and resultCode is not checked, so a cancelled
            // result that still carries data also starts the task.
            if (requestCode == 10) {
                /* Request Doze white-listing if needed */
                new ShortcutTask(this, prefsActivity, shortcutId).execute(new Void[0]);

                final Context act = getActivity();
                // A null PowerManager or an app already exempt from battery optimization ends here
                // with no settings screen opened.
                PowerManager pm = (PowerManager) act.getSystemService(Context.POWER_SERVICE);
                if (pm != null && !pm.isIgnoringBatteryOptimizations(act.getPackageName())) {
                    PowerManager pmdoze = (PowerManager) act.getSystemService(Context.POWER_SERVICE);
                    String pkg_name = act.getPackageName();
                    if (pmdoze != null && pmdoze.isIgnoringBatteryOptimizations(pkg_name)){
                        return;
                    }
                    Paths.logMessage("Requesting Doze white-listing");
                    Intent intent = new Intent();
                    intent.setAction(android.provider.Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                    // The "package:" URI names this app, so the system dialog asks about this
                    // package and no other.
                    intent.setData(Uri.parse( "package:" + pkg_name ));
                    try {
                        act.startActivity(intent);
                        // Returning on success means each fallback below runs only when the
                        // previous startActivity threw.
                        return;
                    } catch (Exception e) {
                        Log.e("3c.ui", "Cannot start doze request white-listing activity");
                        Paths.logMessage("Cannot start doze request white-listing activity");
                    }

                    // manually show white-listing menu
                    intent.setAction(android.provider.Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
                    // The data URI is cleared because this screen is the general exemption list,
                    // not a per-package request.
                    intent.setData(null);
                    try {
                        act.startActivity(intent);
                        return;
                    } catch (Exception e) {
                        Log.e("3c.ui", "Cannot start doze white-listing activity");
                        Paths.logMessage("Cannot start doze white-listing activity");
                    }

                    // fall back to the Battery Saver settings
                    intent.setAction(android.provider.Settings.ACTION_BATTERY_SAVER_SETTINGS);
                    intent.setData(null);
                    try {
                        // Last fallback; if it also throws, the failure is only logged and the
                        // user sees no screen.
                        act.startActivity(intent);
                    } catch (Exception e) {
                        Log.e("3c.ui", "Cannot start battery saver activity");
                        Paths.logMessage("Cannot start battery saver activity");
                    }
                }
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Re-checking on resume lets a permission granted in system settings re-enable the entry
        // when the user returns; the entry is re-read from the screen rather than taken from the
        // field.
        if (StringUtils.isSdkAtLeast(Build.VERSION_CODES.TIRAMISU)) {
            lib3c_ui_settings prefsActivity = (lib3c_ui_settings) getActivity();
	        shortcutPreference = screenHolder.screen.findPreference(getString(R.string.PREFSKEY_NOTIFICATION_SHORTCUT));
	        if (prefsActivity != null && shortcutPreference != null)
                shortcutPreference.setEnabled(prefsActivity.checkCallingOrSelfPermission(
			        Manifest.permission.POST_NOTIFICATIONS)
                        == PackageManager.PERMISSION_GRANTED);
        }
    }
}
