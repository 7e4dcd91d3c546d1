/*
 * Dispatches settings clicks and value changes by kind, and as a CancelToken runs the call-log
 * clear in the background. Settings kinds cast target to the settings activity, while the clear
 * casts it to a PanelTask, so the constructor that was used decides which methods may be called.
 * Value changes and folder picks rebuild the screen through a main-looper post. The clear stores
 * its delete count in doInBackground and reports in onPostExecute.
 */
package app.core;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import androidx.preference.Preference;

import ccc71.sb.R;
import ccc71.sb.activities.main;

import lib3c.ui.settings.lib3c_shortcut_service;
import lib3c.ui.settings.lib3c_ui_settings;

/**
 * Settings entries that refresh something, by kind (target the settings screen): 0 hidden shortcut
 * notification (the notification is posted again), 1 language and 8 display settings (the screen
 * is rebuilt once the new value is saved), 2 reset of the navigation bar, 3 favourite folders and
 * 4 network places (the picked one becomes the backup folder, then the screen is rebuilt to show
 * it), 5 in-app purchases, 6 ads consent. Built with a section panel instead, it is the confirmed
 * call-log clear: the calls dated up to the chosen date (panel.query) are deleted, then the section
 * is set up again.
 */
public final class RefreshTask extends CancelToken implements Preference.OnPreferenceClickListener, Preference.OnPreferenceChangeListener, ChangeListener, DestinationSelector.Target {
    /**
     * Kind that marks the panel constructor; it lies outside the settings kinds 0 to 8.
     */
    public static final int CLEAR_CALL_LOG = -1;

    public final int kind;
    public final Object target;
    /**
     * Number of rows the delete reported, written on the background thread.
     */
    public int deleted;

    public RefreshTask(lib3c_ui_settings settings, int kind) {
        this.kind = kind;
        this.target = settings;
    }

    public RefreshTask(PanelTask panel) {
        this.kind = CLEAR_CALL_LOG;
        this.target = panel;
    }

    @Override
    public Object doInBackground(Object... params) {
        // This holds only for the panel constructor; with a settings target the cast throws
        // ClassCastException.
        PanelTask panel = (PanelTask) target;
        QueryFilter query = (QueryFilter) panel.query;
        if (query == null) {
            // the date picker starts on today
            query = new QueryFilter().addCondition("date <= ?", System.currentTimeMillis());
        }
        DataBackup calls = (DataBackup) panel.worker;
        // The query's conditions select the rows removed from each of the worker's URIs.
        deleted = query.delete(calls.context.getContentResolver(), calls.uris);
        return null;
    }

    @Override
    public void onPostExecute(Object result) {
        // The panel's own target is the main activity; a finishing activity gets no message and no
        // rebuild.
        main activity = (main) ((PanelTask) target).target;
        if (activity.isFinishing()) {
            return;
        }
        DocumentFileFactory.showMessage(activity, R.string.text_op_success);
        activity.initCallLogSection();
    }

    /** Rebuilds the settings screen after the preference has stored its new value. */
    private void recreateLater() {
        final lib3c_ui_settings settings = (lib3c_ui_settings) target;
        // Posting delays the recreate until the current change callback has returned, so the
        // preference can store its value first; the check skips an activity that is already
        // closing.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!settings.isFinishing()) {
                settings.recreate();
            }
        });
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Only kinds 1 and 8 rebuild the screen, but every kind accepts the new value by returning
        // true.
        switch (kind) {
            case 1:
            case 8:
                recreateLater();
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        lib3c_ui_settings settings = (lib3c_ui_settings) target;
        switch (kind) {
            case 0:
                // the preference has toggled its value: the notification is posted again
                if (AppPrefs.getShortcutId(settings) != -1) {
                    new Handler(Looper.getMainLooper()).post(() -> settings.startService(new Intent(settings, lib3c_shortcut_service.class)));
                }
                // Returning false leaves the click to the preference's default handling.
                return false;
            case 2: {
                SharedPreferences prefs = AppPrefs.getPrefs();
                SharedPreferences.Editor editor = prefs.edit();
                // Every key with the nav-bar prefix is removed through one editor, and apply
                // writes the batch without blocking.
                for (String key : prefs.getAll().keySet()) {
                    if (key.startsWith("PREFS.NAV.BAR.")) {
                        editor.remove(key);
                    }
                }
                editor.apply();
                DocumentFileFactory.showMessage(settings, R.string.text_op_success);
                return true;
            }
            case 3:
                // The picked folder comes back through select.
                new DestinationSelector(settings, this).showFavorites();
                return true;
            case 4:
                new DestinationSelector(settings, this).showNetworkPlaces();
                return true;
            case 5:
                // The dialog lists every product ID the billing helper knows.
                new SubscribeDialog(settings, BillingHelper.createHelper().getAllIDs()).show();
                return true;
            case 6:
                // no ads consent form in this build
                DocumentFileFactory.showMessage(settings, R.string.text_not_available);
                return true;
            default:
                // Kinds with no click behaviour, such as 1 and 8, report the click as unhandled.
                return false;
        }
    }

    /** Kinds 3 and 4: the picked folder is the backup folder. */
    @Override
    public void select(StorageFile folder) {
        // Stores the folder path, then rebuilds the screen so that it shows the new path.
        Paths.setPath((lib3c_ui_settings) target, folder.getPath());
        recreateLater();
    }
}
