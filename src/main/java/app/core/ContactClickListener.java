/*
 * One listener per button of the contact section, with kind choosing the action. It is also the
 * callback for the backup and for the clear confirmation, and the Runnable that does the clearing.
 * A confirmed clear calls run twice: first on a background thread, then posted back to the UI
 * thread to report.
 */
package app.core;

import android.content.Intent;
import android.view.View;

import ccc71.sb.R;
import ccc71.sb.activities.main;
import ccc71.sb.dialogs.dialog_restore_contact2;

/**
 * Contact section buttons: 0 back up the contacts (photos into contact.zip), 1 restore
 * (dialog_restore_contact2, request 105), 2 delete all contacts once confirmed, 3 manage the
 * backups.
 */
public final class ContactClickListener extends AbstractBooleanListener implements View.OnClickListener, Runnable {
    public final PanelTask panel;
    public final int kind;
    /** Contacts deleted by a clear, -1 while it runs. */
    public int cleared = -1;

    public ContactClickListener(PanelTask panel, int kind) {
        this.panel = panel;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        main activity = (main) panel.target;
        switch (kind) {
            case 0:
                ((ContactBackup) panel.worker).startBackup(this);
                break;
            case 1:
                activity.startActivityForResult(new Intent(activity, dialog_restore_contact2.class), 105);
                break;
            case 2:
                // With this as the callback, the answer comes back through onResult with kind 2.
                new ConfirmDialog(activity, activity.getString(R.string.text_confirm_delete), this, true);
                break;
            default:
                new ContactBackupsDialog(panel).show();
                break;
        }
    }

    /** End of the backup (kind 0), or the answer to the clear confirmation (kind 2). */
    @Override
    public void onResult(boolean success) {
        main activity = (main) panel.target;
        if (kind == 2) {
            if (success) {
                // Reset so that the next run call takes the clearing branch again.
                cleared = -1;
                new Thread(this, "clear-contacts").start();
            }
            return;
        }
        if (success) {
            // MultiTask 11 is started only after a successful backup.
            new MultiTask(11, new PanelHolder(panel));
        }
        // A finishing activity gets no message or refresh, but the MultiTask has already started.
        if (activity.isFinishing()) return;
        DocumentFileFactory.showMessage(activity, success ? R.string.text_op_success : R.string.text_op_failed);
        activity.initContactSection();
    }

    /** Clears the contacts in the background, then refreshes the section. */
    @Override
    public void run() {
        main activity = (main) panel.target;
        // cleared also serves as the phase: -1 means clear now on this thread, and any other value
        // means report on the UI thread.
        if (cleared == -1) {
            cleared = new ContactBackup(activity.getApplicationContext()).clear(null);
            activity.runOnUiThread(this);
            return;
        }
        if (activity.isFinishing()) return;
        DocumentFileFactory.showMessage(activity, R.string.text_op_success);
        activity.initContactSection();
    }
}
