/*
 * Handles the dialog's buttons: when OK is clicked and the dialog has a restore handler, onRestore
 * runs first; every click, OK or Cancel, then dismisses the dialog.
 */
package app.core;

import android.view.View;

import ccc71.sb.R;

/**
 * The button handler of a backup list dialog (dialog). OK in restore mode starts
 * the dialog's restore, then the dialog closes; any other button closes it.
 */
public final class BackupListClickListener implements View.OnClickListener {
    public final Object dialog;

    public BackupListClickListener(BackupListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The constructor only ever stores a BackupListDialog in this final field, so the cast
        // always succeeds.
        BackupListDialog dialog = (BackupListDialog) this.dialog;
        if (v.getId() == R.id.button_ok && dialog.restoreHandler != null) {
            dialog.onRestore();
        }
        dialog.dismiss();
    }
}
