/*
 * A backup-list dialog for Wi-Fi entries; the restore flag picks both the button label and the
 * mode passed to the base dialog.
 */
package app.core;

import ccc71.sb.R;
import ccc71.sb.activities.main;

/**
 * The Wi-Fi backups (BackupListTask type 4). Restore mode offers a single choice and puts the
 * chosen backup's files back in place as root (RestoreTask).
 */
public final class WifiBackupsDialog extends BackupListDialog {
    public WifiBackupsDialog(PanelTask panel, boolean restore) {
        super(panel, 4, restore ? R.string.button_restore : R.string.button_manage, restore);
    }

    @Override
    public void onRestore() {
        BrowseEntry[] selected = getSelectedEntries();
        // Only the first selected entry is restored, and with none selected nothing happens. The
        // activity is assumed to be main.
        if (selected.length != 0) {
            main mainActivity = (main) activity;
            new RestoreTask(mainActivity, mainActivity, mainActivity.getString(R.string.button_restore), (WifiBackupEntry) selected[0]).execute();
        }
    }
}
