/*
 * Dispatches the two call-log buttons by kind and is the listener of the backup it starts.
 * onResult runs MultiTask 9 on success. Unless the activity is finishing, it then shows the
 * outcome and rebuilds the section.
 */
package app.core;

import android.view.View;

import ccc71.sb.R;
import ccc71.sb.activities.main;

/**
 * Call-log section buttons: 0 back up the call log, 1 manage its backups. After a backup, old
 * backups are pruned and the section is refreshed.
 */
public final class CallLogClickListener extends AbstractBooleanListener implements View.OnClickListener {
    public final PanelTask panel;
    public final int kind;

    public CallLogClickListener(PanelTask panel, int kind) {
        this.panel = panel;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
                ((CallLogBackupFile) panel.worker).startBackup(this);
                break;
            // Kind 1 and any other value open the backups dialog in manage mode.
            default:
                new CallLogBackupsDialog(panel, false).show();
                break;
        }
    }

    /** End of the backup. */
    @Override
    public void onResult(boolean success) {
        main activity = (main) panel.target;
        if (success) {
            // Created before the finishing check, so it does not depend on the activity.
            new MultiTask(9, new PanelHolder(panel));
        }
        if (activity.isFinishing()) return;
        DocumentFileFactory.showMessage(activity, success ? R.string.text_op_success : R.string.text_op_failed);
        activity.initCallLogSection();
    }
}
