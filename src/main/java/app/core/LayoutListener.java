/*
 * The activity comes from task.owner and the groups from task.extra. The group whose id equals the
 * activity's shortcutId is scrolled to the top with no offset; if none matches, the list stays
 * where it is.
 */
package app.core;

import android.view.ViewTreeObserver;

import lib3c.ui.shortcuts.lib3c_shortcut_create;

/**
 * Runs once after the shortcut picker (BackupListTask type 9) is laid out: the group holding the
 * current shortcut is brought to the top of the list.
 */
public final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final BackupListTask task;

    public LayoutListener(BackupListTask task) {
        this.task = task;
    }

    @Override
    public void onGlobalLayout() {
        lib3c_shortcut_create activity = (lib3c_shortcut_create) task.owner;
        // Returning early leaves the listener registered, so the next layout pass tries again once
        // the list exists.
        if (activity.listView == null) {
            return;
        }
        activity.listView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        NavGroup[] groups = (NavGroup[]) task.extra;
        for (int i = 0; i < groups.length; i++) {
            if (groups[i].id == activity.shortcutId) {
                activity.listView.setSelectionFromTop(i, 0);
                break;
            }
        }
    }
}
