/*
 * Opens the backup list dialog for contact backups, passing type 2, the manage label and false to
 * BackupListDialog.
 */
package app.core;

import ccc71.sb.R;

/**
 * The contact backups (BackupListTask type 2), to delete old ones. Contacts are restored through
 * the dialog_restore_contact2 activity instead.
 */
public final class ContactBackupsDialog extends BackupListDialog {
    public ContactBackupsDialog(PanelTask panel) {
        super(panel, 2, R.string.button_manage, false);
    }
}
