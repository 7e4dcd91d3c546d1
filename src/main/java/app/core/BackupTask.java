/*
 * Runs one backup job behind a progress dialog, with the mode set by the constructor used. The
 * first constructor fixes mode -1 and keeps the DataBackup; the second keeps an adapter, an entry
 * and the list that shows it. doInBackground either runs the backup or deletes the entry's file
 * and, for modes 2 and 3, its companion archive, storing the outcome in success. onPostExecute
 * closes the progress dialog, then either reports success to the listener or refreshes the list;
 * onCancelled reports false for a backup.
 */
package app.core;

import android.content.Context;
import android.util.Log;

import ccc71.sb.R;

/**
 * Progress-dialog task of the backup files. Mode -1 backs up a DataBackup (startBackup) and tells
 * the listener whether it worked. Modes 0 to 7 delete one backup file from a backup list, with the
 * files beside it, then list the backups again: 0 a calendar backup (CalendarBackupsDialog), 1 call log,
 * 2 contacts (+ its photo archive), 3 SMS (+ its MMS archive), 4 Wi-Fi, 5 a calendar backup in the
 * restore activity (CalendarBackupsFragment), 7 a calendar backup of another list.
 */
public final class BackupTask extends ProgressListener {
    public final int mode;
    public final Object backup;
    public final Object entry;
    public final Object dialog;
    public final AbstractBooleanListener listener;
    public boolean success;

    public BackupTask(DataBackup backup, Context context, String description, AbstractBooleanListener listener) {
        super(context, description, R.drawable.shortcut_backups);
        this.mode = -1;
        this.backup = backup;
        this.entry = null;
        this.dialog = null;
        this.listener = listener;
    }

    /**
     * @param adapter the list adapter (BrowseEditAdapter or CalendarBackupListAdapter)
     * @param entry   the entry to delete (BrowseEntry or BackupFile)
     * @param dialog  the list showing it
     */
    public BackupTask(Object adapter, Object entry, Object dialog, int mode) {
        super(ownerOf(dialog), R.string.button_clear, R.drawable.shortcut_backups, false, true);
        this.mode = mode;
        this.backup = adapter;
        this.entry = entry;
        this.dialog = dialog;
        this.listener = null;
    }

    /**
     * The progress owner is the activity for a BackupListDialog, the context for any other Dialog,
     * and otherwise the object itself, such as a fragment.
     */
    private static Object ownerOf(Object dialog) {
        if (dialog instanceof BackupListDialog) {
            return ((BackupListDialog) dialog).activity;
        }
        if (dialog instanceof android.app.Dialog) {
            return ((android.app.Dialog) dialog).getContext();
        }
        return dialog;
    }

    /** The file name of the entry to delete. */
    private String getFileName() {
        if (entry instanceof BrowseEntry) {
            return ((BrowseEntry) entry).fileName;
        }
        if (entry instanceof ccc71.sb.data.BackupFile) {
            return ((ccc71.sb.data.BackupFile) entry).fileName;
        }
        return null;
    }

    private static boolean deleteFile(String name) {
        StorageFile file = FileFactory.getFile(AppPrefs.getBackupFolder() + name);
        // A file that is already gone counts as deleted, so removing a backup whose archive was
        // never written still succeeds.
        return !file.exists() || file.delete();
    }

    @Override
    public void doInBackground() {
        if (mode == -1) {
            success = ((DataBackup) backup).backup(this, null, 0);
            return;
        }
        String name = getFileName();
        if (name == null) {
            // An entry that is neither a BrowseEntry nor a BackupFile has no name: nothing is
            // deleted, success stays false, and the list is still refreshed afterwards.
            return;
        }
        success = deleteFile(name);
        // The &= operator does not short-circuit, so the archive delete is tried even when the
        // main file failed, and either failure leaves success false; contact.txt, for example,
        // also removes contact.zip.
        if (mode == 2) {
            // contact photos: "contact.zip" / "contact_<date>.zip"
            success &= deleteFile(name.replace(".txt", ".zip"));
        } else if (mode == 3) {
            SmsBackupEntry sms = (SmsBackupEntry) entry;
            // Without a stored archive name, the name is derived from the file name: sms.txt
            // becomes sms_mms.txt, then sms_mms.zip. Note that replace changes every "sms" in the
            // name.
            String archive = sms.archiveName != null ? sms.archiveName : name.replace("sms", "sms_mms").replace(".txt", ".zip");
            success &= deleteFile(archive);
        }
        if (!success) {
            Log.w("3c.sb", "Failed to delete backup " + name);
        }
    }

    @Override
    public void onPostExecute(Object result) {
        dismissDialog();
        if (mode == -1) {
            if (listener != null) {
                listener.onResult(success);
            }
            return;
        }
        if (dialog instanceof BackupListDialog) {
            BackupListDialog list = (BackupListDialog) dialog;
            // Only a list still on screen is reloaded; a dismissed one is left alone.
            if (list.isShowing()) {
                list.reload();
            }
        } else if (dialog instanceof BaseFragment) {
            ((BaseFragment) dialog).reload();
        }
    }

    @Override
    public void onCancelled() {
        super.onCancelled();
        // A cancelled backup still gives the listener an answer, false, after the parent's cancel
        // handling.
        if (mode == -1 && listener != null) {
            listener.onResult(false);
        }
    }
}
