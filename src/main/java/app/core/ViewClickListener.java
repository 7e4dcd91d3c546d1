/*
 * Dispatches clicks by kind. Only kind 2 acts; every other kind ignores the click.
 */
package app.core;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import lib3c.ui.shortcuts.lib3c_shortcut_create;

/**
 * Click handler by kind. 2: the remove button of the shortcut picker (target the BackupListTask of
 * type 9): the edited shortcut is given up, answering shortcut id -1.
 */
public final class ViewClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ViewClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 2: {
                // Assumes target is a BackupListTask whose owner is the shortcut-creation
                // activity; anything else throws ClassCastException.
                lib3c_shortcut_create activity = (lib3c_shortcut_create) ((BackupListTask) target).owner;
                // A result of OK with ID -1 tells the caller that no shortcut is chosen, and
                // finish closes the picker.
                activity.setResult(Activity.RESULT_OK, new Intent().putExtra("ccc71.shortcut.ID", -1));
                activity.finish();
                break;
            }
            default:
                break;
        }
    }
}
