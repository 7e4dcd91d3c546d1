package app.core;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import ccc71.sb.R;
import ccc71.sb.data.BackupFile;

/**
 * The calendar backups in the restore activity (dialog_restore_calendar), newest first
 * (BackupListTask type 7). The current backup is chosen until the user picks another one.
 */
public final class CalendarBackupsDialog extends BaseFragment {
    public ListView listView;
    public BackupFile currentBackup;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        ProgressBar progress = new ProgressBar(inflater.getContext());
        progress.setId(R.id.progress_layout);
        progress.setIndeterminate(true);
        layout.addView(progress, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ListView list = new ListView(inflater.getContext());
        list.setId(R.id.list);
        layout.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rootView = layout;
        return layout;
    }

    @Override
    public void reload() {
        super.reload();
        if (rootView != null) {
            new BackupListTask(7, this).execute();
        }
    }
}
