/*
 * Builds a backup list dialog of type 3 whose title and mode follow the restore flag. In restore
 * mode, onRestore hands the ticked entries to main and starts the default-SMS request.
 */
package app.core;

import android.app.Activity;
import android.content.Intent;

import ccc71.sb.R;
import ccc71.sb.activities.main;

/**
 * The SMS backups (BackupListTask type 3). Restore mode keeps the ticked backups in
 * main.taskArray and asks to become the default SMS app (request 101); main then restores them.
 */
public final class SmsBackupsDialog extends BackupListDialog {
    public SmsBackupsDialog(PanelTask panel, boolean restore) {
        super(panel, 3, restore ? R.string.title_restore_sms : R.string.button_manage, restore);
    }

    @Override
    public void onRestore() {
        BrowseEntry[] selected = getSelectedEntries();
        // With nothing ticked, no request is made.
        if (selected.length == 0) {
            return;
        }
        main mainActivity = (main) activity;
        SmsBackupEntry[] entries = new SmsBackupEntry[selected.length];
        for (int i = 0; i < selected.length; i++) {
            entries[i] = (SmsBackupEntry) selected[i];
        }
        // Stored before the request so that main finds the entries when result 101 arrives.
        mainActivity.taskArray = entries;
        Intent intent = mainActivity.createDefaultSmsIntent(null);
        if (intent != null) {
            mainActivity.startActivityForResult(intent, 101);
        } else {
            // already the default SMS app
            mainActivity.onActivityResult(101, Activity.RESULT_OK, null);
        }
    }
}
