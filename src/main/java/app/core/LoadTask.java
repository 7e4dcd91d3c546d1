/*
 * Only kind 2 works in the background and only kind 3 acts afterwards. Other kinds do nothing in
 * either step, and doInBackground always returns null.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import ccc71.sb.activities.main;

/**
 * Background task by kind. 2: loads the shortcut groups ahead of the settings screen (target a
 * context). 3: the confirmed SMS clear of a section panel (target): deleting messages needs the
 * default SMS role, so it is asked for (request 102); main then runs ClearSmsTask with the date
 * chosen (main.pendingRestoreDate).
 */
public final class LoadTask extends CancelToken {
    public final int kind;
    public final Object target;

    public LoadTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Object doInBackground(Object... params) {
        switch (kind) {
            case 2:
                IconUtils.loadGroups((Context) target);
                break;
            default:
                break;
        }
        return null;
    }

    @Override
    public void onPostExecute(Object result) {
        switch (kind) {
            case 3: {
                // For kind 3 the target is a PanelTask, whose own target is the main activity.
                main activity = (main) ((PanelTask) target).target;
                if (activity.isFinishing()) {
                    break;
                }
                // A date already chosen is kept; only an unset 0 is replaced by the current time.
                if (activity.pendingRestoreDate == 0) {
                    activity.pendingRestoreDate = System.currentTimeMillis();
                }
                // A null intent means no role request is needed. The result is then delivered
                // directly with request 102 and RESULT_OK, so both paths end in the same handler.
                Intent intent = activity.createDefaultSmsIntent(null);
                if (intent != null) {
                    activity.startActivityForResult(intent, 102);
                } else {
                    // already the default SMS app
                    activity.onActivityResult(102, Activity.RESULT_OK, null);
                }
                break;
            }
            default:
                break;
        }
    }
}
