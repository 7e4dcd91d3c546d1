/*
 * Lists call-log backups through BackupListDialog type 1. In restore mode, onRestore hands the
 * ticked entries to SupportInfoTask, with restoreHandler as its listener.
 */
package app.core;

import ccc71.sb.R;

/**
 * The call-log backups (BackupListTask type 1). Restore mode restores the ticked backups one after
 * the other (SupportInfoTask mode 1), then the call-log section is set up again.
 */
public final class CallLogBackupsDialog extends BackupListDialog {
    public CallLogBackupsDialog(PanelTask panel, boolean restore) {
        super(panel, 1, restore ? R.string.button_restore : R.string.button_manage, restore);
    }

    @Override
    public void onRestore() {
        BrowseEntry[] selected = getSelectedEntries();
        // With nothing ticked, no task is started.
        if (selected.length != 0) {
            new SupportInfoTask((BackupListClickListener) restoreHandler, activity, activity.getString(R.string.button_restore), selected).execute();
        }
    }
}
