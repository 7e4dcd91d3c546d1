/*
 * Routes a click by kind either to the SMS worker's backup or to a backups dialog in restore or
 * manage mode. The listener itself then receives the backup's outcome through onResult.
 */
package app.core;

import android.view.View;

import ccc71.sb.R;
import ccc71.sb.activities.main;

/**
 * SMS section buttons: 0 back up messages (MMS parts into sms_mms.zip), 1 restore (pick backups;
 * the app must then become the default SMS app), 2 manage the backups.
 */
public final class SmsClickListener extends AbstractBooleanListener implements View.OnClickListener {
    public final PanelTask panel;
    public final int kind;

    public SmsClickListener(PanelTask panel, int kind) {
        this.panel = panel;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
                ((SmsBackup) panel.worker).startBackup(this);
                break;
            case 1:
                new SmsBackupsDialog(panel, true).show();
                break;
            // Any kind other than 0 and 1 opens the manage dialog.
            default:
                new SmsBackupsDialog(panel, false).show();
                break;
        }
    }

    /** End of the backup. */
    @Override
    public void onResult(boolean success) {
        main activity = (main) panel.target;
        if (success) {
            // The MultiTask of kind 10 is created even when the activity is finishing, because the
            // finishing check comes after it.
            new MultiTask(10, new PanelHolder(panel));
        }
        // A finishing activity gets no message and no section refresh.
        if (activity.isFinishing()) return;
        DocumentFileFactory.showMessage(activity, success ? R.string.text_op_success : R.string.text_op_failed);
        activity.initSmsSection();
    }
}
