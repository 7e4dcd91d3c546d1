/*
 * Runs in two stages of a cancellable task. doInBackground writes the picked group id into the
 * preferences and tells lib3c_shortcut_service to refresh its receiver state. onPostExecute then
 * turns the fragment's shortcut preference into its remove form and enables the
 * hidden-notification entry. Both stages skip all work when no group was picked or settings is
 * null, so a cancelled pick leaves the preferences and the page untouched.
 */
package app.core;


import androidx.preference.Preference;

import ccc71.sb.R;

import lib3c.ui.settings.fragments.lib3c_base_notification_fragment;
import lib3c.ui.settings.lib3c_shortcut_service;
import lib3c.ui.settings.lib3c_ui_settings;

/**
 * Turns the shortcut notification on with the group picked in lib3c_shortcut_create
 * (shortcutId, -1 when none was picked): the choice is stored, the service posts the
 * notification, then the notification page shows its "remove" entry.
 */
public final class ShortcutTask extends CancelToken {
    public final lib3c_base_notification_fragment fragment;
    public final lib3c_ui_settings settings;
    public final int shortcutId;

    public ShortcutTask(lib3c_base_notification_fragment fragment, lib3c_ui_settings settings, int shortcutId) {
        this.fragment = fragment;
        this.settings = settings;
        this.shortcutId = shortcutId;
    }

    @Override
    public Object doInBackground(Object... params) {
        // -1 means the picker closed without a choice, so nothing is stored and the old shortcut
        // setting stays.
        if (shortcutId == -1 || settings == null) {
            return null;
        }
        DatabasePrefsEditor editor = AppPrefs.getEditor();
        editor.putInt(settings.getString(R.string.PREFSKEY_NOTIFICATION_SHORTCUT), shortcutId);
        AppPrefs.commit(editor);
        lib3c_shortcut_service.updateReceiverState(settings);
        return null;
    }

    @Override
    public void onPostExecute(Object result) {
        Preference shortcut = fragment.shortcutPreference;
        // The activity may have closed while the background step ran, so preferences of a
        // finishing page are left alone.
        if (shortcutId == -1 || settings == null || settings.isFinishing() || shortcut == null) {
            return;
        }
        shortcut.setTitle(R.string.prefs_shortcut_notif_remove);
        shortcut.setSummary(R.string.prefs_shortcut_notif_remove_summary);
        shortcut.setIcon(IconUtils.resolveIcon(settings, R.attr.prefs_kill));
        // The hidden-notification entry may be absent from this page, hence the null check.
        Preference hidden = fragment.findPreference(settings.getString(R.string.PREFSKEY_NOTIF_HIDDEN));
        if (hidden != null) {
            hidden.setEnabled(true);
        }
    }
}
