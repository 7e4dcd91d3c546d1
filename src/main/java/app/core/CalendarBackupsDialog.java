/*
 * Only fixes the BackupListDialog arguments: list type 0, the manage title and false for the last
 * flag.
 */
package app.core;

import ccc71.sb.R;

/**
 * The calendar backups (BackupListTask type 0), to delete old ones. Calendars are restored through
 * the dialog_restore_calendar activity instead.
 */
public final class CalendarBackupsDialog extends BackupListDialog {
    public CalendarBackupsDialog(PanelTask panel) {
        super(panel, 0, R.string.button_manage, false);
    }
}
