/*
 * Shows a progress list and fills it by running BackupListTask with type 7 on each reload.
 */
package app.core;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import ccc71.sb.data.BackupFile;

/**
 * The calendar backups in the restore activity (dialog_restore_calendar), newest first
 * (BackupListTask type 7). The current backup is chosen until the user picks another one.
 */
public final class CalendarBackupsFragment extends BaseFragment {
    public ListView listView;
    public BackupFile currentBackup;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createProgressList(inflater);
    }

    @Override
    public void reload() {
        super.reload();
        // While rootView is null, only the base reload runs and no list task starts.
        if (rootView != null) {
            new BackupListTask(7, this).execute();
        }
    }
}
