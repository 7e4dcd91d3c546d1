/*
 * Progress task whose kind, fixed by the constructor, decides how backup, selection and account
 * are cast in doInBackground. The background step builds the matching backup object, fills in the
 * selection and records whether the restore worked. onPostExecute closes the dialog, reports the
 * outcome and sets up only the restored section again. Kind 0 has a null activity, so its
 * post-execute stops after the dismiss.
 */
package app.core;

import ccc71.sb.R;
import ccc71.sb.activities.main;
import ccc71.sb.data.Account;
import ccc71.sb.data.BackupFile;
import ccc71.sb.data.ContactId;

import java.io.File;

/**
 * Progress-dialog task restoring a backup into the phone, then setting up its section of the main
 * screen again. Kind 1 restores calendars (the chosen calendars of a backup into the destination
 * calendar), kind 2 contacts (the chosen contacts, under an account or none), kind 3 Wi-Fi networks
 * (the backed-up files put back in place as root). Kind 0 is the base of other progress tasks
 * (SettingsExportTask), which do their own work.
 */
public class RestoreTask extends ProgressListener {
    public final int kind;
    public final main mainActivity;
    /**
     * Typed by kind: BackupFile for 1 and 2, WifiBackupEntry for 3, null for 0.
     */
    public final Object backup;
    /**
     * The chosen calendars (Account[]) for kind 1, the chosen contacts (ContactId[]) for kind 2.
     */
    public final Object selection;
    /**
     * The destination Account for kind 1, an account name String for kind 2.
     */
    public final Object account;
    /**
     * Set by the background step and read by onPostExecute to pick the message.
     */
    public boolean restored;

    /** Kind 0: a progress task of a subclass. */
    public RestoreTask(Object owner, int titleRes, int iconRes, boolean cancelable, boolean indeterminate) {
        // Kind 0 leaves every field null, and its subclass does the work.
        super(owner, titleRes, iconRes, cancelable, indeterminate);
        this.kind = 0;
        this.mainActivity = null;
        this.backup = null;
        this.selection = null;
        this.account = null;
    }

    /** Kind 1: restores the calendars accounts of backup into destination. */
    public RestoreTask(main mainActivity, Object owner, String title, BackupFile backup, Account destination, Account[] accounts) {
        super(owner, title, R.drawable.restore);
        this.kind = 1;
        this.mainActivity = mainActivity;
        this.backup = backup;
        this.selection = accounts;
        this.account = destination;
    }

    /** Kind 2: restores the contacts of backup, filed under the Google account accountName or none. */
    public RestoreTask(main mainActivity, Object owner, String title, BackupFile backup, ContactId[] contacts, String accountName) {
        super(owner, title, R.drawable.restore);
        this.kind = 2;
        this.mainActivity = mainActivity;
        this.backup = backup;
        this.selection = contacts;
        this.account = accountName;
    }

    /** Kind 3: puts the Wi-Fi networks of backup back in place. */
    public RestoreTask(main mainActivity, Object owner, String title, WifiBackupEntry backup) {
        super(owner, title, R.drawable.restore);
        this.kind = 3;
        this.mainActivity = mainActivity;
        this.backup = backup;
        this.selection = null;
        this.account = null;
    }

    @Override
    public void doInBackground() {
        switch (kind) {
            case 1: {
                CalendarBackupFile calendar = new CalendarBackupFile(appContext, ((BackupFile) backup).fileName);
                calendar.destination = (Account) account;
                calendar.accounts = (Account[]) selection;
                // The task passes itself in as the progress listener.
                restored = calendar.restore(this);
                break;
            }
            case 2: {
                ContactBackup contacts = new ContactBackup(appContext, ((BackupFile) backup).fileName);
                contacts.contacts = (ContactId[]) selection;
                contacts.accountName = (String) account;
                restored = contacts.restore(this);
                break;
            }
            case 3: {
                WifiBackup wifi = new WifiBackup(appContext, ((WifiBackupEntry) backup).fileName);
                String[] configs = (String[]) wifi.configPaths;
                // the config's folder, or with no config left (after a clear) the first of its folders that exists
                int index = wifi.hasWifiConfig() ? (Integer) wifi.configIndex : 0;
                // Stops at the first folder that exists, or at the last entry when none exists.
                // Example: with three paths, index 0 and only the second path's folder present, it
                // ends at 1.
                while (index < configs.length - 1 && !FileFactory.getFile(new File(configs[index]).getParent()).exists()) {
                    index++;
                }
                // the archive holds the network and soft-AP files by name, both beside the config
                restored = FileCopier.extractZip(appContext, (String) wifi.archivePath, "", new File(configs[index]).getParent(), this) > 0;
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onPostExecute(Object result) {
        dismissDialog();
        // With no activity (kind 0) or a closing one there is nothing to report.
        if (mainActivity == null || mainActivity.isFinishing()) {
            return;
        }
        DocumentFileFactory.showMessage(mainActivity, restored ? R.string.text_op_success : R.string.text_op_failed);
        switch (kind) {
            case 1:
                mainActivity.initCalendarSection();
                break;
            case 2:
                mainActivity.initContactSection();
                break;
            case 3:
                // The Wi-Fi section is set up through a static method that takes the activity.
                main.initWifiSection(mainActivity);
                break;
            default:
                break;
        }
    }
}
