/*
 * Runs one of five jobs chosen by type: 0 reads contact ids and names from a backup file, 1 turns
 * off the notification shortcut, 2 clears an icon cache, 3 checks root access and a Wi-Fi config
 * file, and any other value adds a date bound to a call-log query. doInBackground does the work
 * and leaves its result in payload or on the owner, and onPostExecute then updates the owner's UI
 * from it. The two must run in that order for the same task. How owner and payload are cast
 * depends entirely on type.
 */
package app.core;

import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import ccc71.sb.R;
import ccc71.sb.activities.main;
import ccc71.sb.data.BackupFile;
import ccc71.sb.data.ContactId;
import ccc71.sb.dialogs.dialog_restore_contact2;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;

import lib3c.lib3c_root;
import lib3c.ui.settings.fragments.lib3c_base_notification_fragment;
import lib3c.ui.settings.fragments.lib3c_general_fragment;
import lib3c.ui.settings.lib3c_shortcut_service;
import lib3c.ui.settings.lib3c_ui_settings;
import lib3c.ui.widgets.lib3c_drop_date;

public final class SettingsTask extends CancelToken
{
    /**
     * Read by both doInBackground and onPostExecute; the constructor must pair it with an owner
     * and payload of matching types.
     */
    public final int type;

    public final Object owner;
    /**
     * Input for some jobs (settings screen, progress view, date widget) and output of job 0, which
     * replaces it with the sorted ContactId array.
     */
    public Object payload;

    /**
     * Always job 0; payload stays null until doInBackground fills it.
     */
    public SettingsTask(ContactFragment contactFragment)
    {
        super();
        this.type = 0;
        this.owner = contactFragment;
    }

    public SettingsTask(Object owner, KeyEvent.Callback callback, int type) {
        super();
        this.type = type;
        this.owner = owner;
        this.payload = callback;
    }
    @Override
    public final Object doInBackground(Object[] voids){
        switch (this.type) {
            case 0:
                final ArrayList arrayList = new ArrayList();
                dialog_restore_contact2 activity = (dialog_restore_contact2)((ContactFragment)this.owner).getActivity();
                // With no activity the list stays empty, so payload still becomes a valid
                // zero-length array for onPostExecute.
                if (activity != null) {
                    BackupFile backupFile = activity.backupFile;
                    BufferedReader bufferedReader = null;
                    try {
                        bufferedReader = new BufferedReader(new InputStreamReader(FileFactory.getFile(AppPrefs.getBackupPath() + backupFile.fileName).getInputStream()), 8192);
                        // A first line of 0 means the backup holds no contacts; a non-numeric
                        // first line throws and is caught below.
                        if (Integer.parseInt(bufferedReader.readLine()) != 0) {
                            for (String line = bufferedReader.readLine(); line != null; line = bufferedReader.readLine()) {
                                ContactId contactId = new ContactId();
                                int id = -1;
                                try {
                                    // The id follows the first three characters, so a line "xyz42"
                                    // gives 42; a line that does not parse leaves -1.
                                    id = Integer.parseInt(line.substring(3));
                                } catch (NumberFormatException ignored){
                                    //ignored
                                }
                                contactId.id = id;
                                // The name line loses its first five characters; if the stream
                                // ends here, readLine returns null and the resulting exception
                                // ends the whole read.
                                contactId.name = bufferedReader.readLine().substring(5);
                                // Contacts with id -1 are left out, but their blocks are still
                                // consumed below so the reader stays aligned.
                                if (contactId.id != -1) {
                                    arrayList.add(contactId);
                                }
                                // skip the contact's data blocks until an empty one
                                ArrayList data;
                                // Each pass reads one block of non-empty lines; an empty block,
                                // from a blank line where a block would start or from end of file,
                                // ends this contact, and the next line read is taken as the next
                                // id line.
                                do {
                                    data = new ArrayList();
                                    String line2 = bufferedReader.readLine();
                                    while (line2 != null && !line2.isEmpty()) {
                                        data.add(line2);
                                        line2 = bufferedReader.readLine();
                                    }
                                } while (!data.isEmpty());
                            }
                        }
                    } catch (Exception e) {
                        // Any failure is logged, and the contacts read so far are kept.
                        Log.e("3c.sb", "Failed to list contacts from " + AppPrefs.getBackupPath() + backupFile.fileName, e);
                    } finally {
                        if (bufferedReader != null) {
                            try {
                                bufferedReader.close();
                            } catch (IOException e) {
                                //ignore
                            }
                        }
                    }
                    // Sorting runs even after a failed read, so a partial list is still ordered by
                    // SortComparator(1).
                    arrayList.sort(new SortComparator(1));
                }
                this.payload = (ContactId[])arrayList.toArray(new ContactId[0]);
                return null;
            case 1:
                lib3c_ui_settings settingsActivity = (lib3c_ui_settings) this.payload;
                // Disable shortcut
                DatabasePrefsEditor editor = AppPrefs.getEditor();
                // -1 in both the shortcut preference and the static enabledState records the
                // shortcut as off.
                editor.putInt(((Context) settingsActivity).getString(R.string.PREFSKEY_NOTIFICATION_SHORTCUT), -1);
                AppPrefs.commit(editor);
                lib3c_shortcut_service.enabledState = -1;
                try {
                    // The call goes through reflection, so any failure, including a missing
                    // method, is swallowed and the receiver update below still runs.
                    Method method = NotificationSettingsHelper.class.getMethod("updateSettings", Context.class);
                    method.invoke(null, ((lib3c_base_notification_fragment) this.owner).getContext());
                } catch (Exception e) {
                    // ignore
                }

                lib3c_shortcut_service.updateReceiverState((Context) settingsActivity);
                return null;
            case 2:
                IconUtils.getInstance().clearCache(((lib3c_general_fragment) this.owner).getActivity());
                return null;
            case 3:
                main mainActivity = (main) this.owner;
                // pendingRefresh first holds the root result and is narrowed below.
                mainActivity.pendingRefresh = lib3c_root.ensureRoot();
                String[] paths = {
                        "/data/misc/apexdata/com.android.wifi/WifiConfigStore.xml",
                        "/data/misc/wifi/WifiConfigStore.xml",
                        "/data/misc/wifi/WifiConfigStore.xml",
                };
                AppPrefs.getBackupPath();
                boolean ok = false;
                // The loop stops at the first path that exists; ok stays false if none does.
                for (String path : paths) {
                    ok = FileFactory.getFile(path).exists();
                    if (ok) break;
                }
                // The flag stays true only when root was obtained and one of the files exists.
                mainActivity.pendingRefresh = mainActivity.pendingRefresh
                        && ok;
                return null;
            default:
                ((QueryFilter) ((PanelTask) this.owner).query).addCondition("date <= ?", ((lib3c_drop_date) this.payload).getCurrentDate().getTime());
                return null;
        }
    }

    @Override
    public final void onPostExecute(Object o) {
        switch (this.type) {
            case 0:
                // Complete
                ContactFragment contactFragment = (ContactFragment) this.owner;
                // When the list view is not found, no adapter is set, but the progress layout
                // below is still hidden.
                ListView lv = (ListView) contactFragment.rootView.findViewById(ccc71.sb.R.id.list);
                if (lv != null) {
                    ContactId[] contactList = (ContactId[]) this.payload;
                    ContactSelectionAdapter adapter = new ContactSelectionAdapter(1);
                    adapter.selection = new ArrayList();
                    adapter.fragmentRef = new WeakReference<>(contactFragment);
                    adapter.items = contactList;
                    adapter.refreshSelectedContacts();
                    contactFragment.adapter = adapter;
                    lv.setAdapter(adapter);
                }
                View progressView = contactFragment.rootView.findViewById(ccc71.sb.R.id.progress_layout);
                if (progressView != null) {
                    progressView.setVisibility(View.GONE);
                }
                return;
            case 1:
                // Job 1 has no UI step.
                return;
            case 2:
                // Done
                DocumentFileFactory.showMessage((lib3c_ui_settings) this.payload, ccc71.sb.R.string.text_op_success);
                return;
            case 3:
                // Done
                main mainActivity = (main) this.owner;
                // Set by job 3 in doInBackground.
                boolean enabled = mainActivity.pendingRefresh;
                View progressLayout = (View) this.payload;
                if (enabled) {
                    progressLayout.setVisibility(View.VISIBLE);
                    main.initWifiSection(mainActivity);
                } else {
                    progressLayout.setVisibility(View.GONE);
                }
                return;
            default:
                // Done
                main activity = (main) ((PanelTask) this.owner).target;
                activity.initCallLogSection();
                return;
        }
    }
}
