/*
 * Dispatches the four calendar-section buttons by kind and receives the end of a calendar backup
 * it starts. Restore and clear open separate activities, whose results reach the main activity
 * under request codes 103 and 104. The backup path calls back onResult, which runs MultiTask 12 on
 * success, shows the outcome and rebuilds the section.
 */
package app.core;

import android.content.Intent;
import android.view.View;

import ccc71.sb.R;
import ccc71.sb.activities.main;
import ccc71.sb.dialogs.dialog_delete_calendar;
import ccc71.sb.dialogs.dialog_restore_calendar;

/**
 * Calendar section buttons: 0 back up the calendars, 1 restore (dialog_restore_calendar, request
 * 103), 2 clear events (dialog_delete_calendar, request 104), 3 manage the backups.
 */
public final class CalendarClickListener extends AbstractBooleanListener implements View.OnClickListener {
    public final PanelTask panel;
    public final int kind;

    public CalendarClickListener(PanelTask panel, int kind) {
        this.panel = panel;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // panel.target must be the main activity, or this cast fails.
        main activity = (main) panel.target;
        switch (kind) {
            case 0:
                ((CalendarBackupFile) panel.worker).startBackup(this);
                break;
            case 1:
                activity.startActivityForResult(new Intent(activity, dialog_restore_calendar.class), 103);
                break;
            case 2:
                activity.startActivityForResult(new Intent(activity, dialog_delete_calendar.class), 104);
                break;
            // Kind 3 and any other value open the backups dialog.
            default:
                new CalendarBackupsDialog(panel).show();
                break;
        }
    }

    /** End of the backup. */
    @Override
    public void onResult(boolean success) {
        main activity = (main) panel.target;
        if (success) {
            // Created before the finishing check, so it does not depend on the activity still
            // being shown.
            new MultiTask(12, new PanelHolder(panel));
        }
        if (activity.isFinishing()) return;
        DocumentFileFactory.showMessage(activity, success ? R.string.text_op_success : R.string.text_op_failed);
        activity.initCalendarSection();
    }
}
