/*
 * Shows a progress list. On each reload it loads the calendars of the backup picked in the restore
 * activity through BackupListTask, which fills accounts. When no backup is picked yet, a
 * BackupFile named calendar.txt is first set on the activity.
 */
package app.core;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ccc71.sb.R;
import ccc71.sb.data.Account;
import ccc71.sb.data.BackupFile;
import ccc71.sb.dialogs.dialog_restore_calendar;

/**
 * The calendars found in the backup chosen in the restore activity (dialog_restore_calendar),
 * with their event counts (BackupListTask type 6); the user ticks the ones to restore.
 */
public final class CalendarRestoreFragment extends BaseFragment {
    /**
     * Empty, never null, before the first load.
     */
    public Account[] accounts = new Account[0];

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createProgressList(inflater);
    }

    @Override
    public void reload() {
        super.reload();
        // There is nothing to load into before the view exists, or when another activity hosts the
        // fragment.
        if (rootView == null || !(getActivity() instanceof dialog_restore_calendar)) {
            return;
        }
        dialog_restore_calendar activity = (dialog_restore_calendar) getActivity();
        if (activity.selectedBackup == null) {
            // nothing chosen yet: the current backup
            BackupFile current = new BackupFile();
            current.fileName = "calendar.txt";
            activity.selectedBackup = current;
        }
        View progress = rootView.findViewById(R.id.progress_layout);
        if (progress != null) {
            // Shown before the task starts, so the wait is visible.
            progress.setVisibility(View.VISIBLE);
        }
        new BackupListTask(this, activity).execute();
    }
}
