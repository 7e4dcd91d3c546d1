/*
 * Builds its page in code as a full-size list with a centred progress bar over it, and fills the
 * list through SettingsTask on every reload.
 */
package app.core;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import ccc71.sb.R;

/**
 * Page of dialog_restore_contact2 listing the contacts of the chosen backup, all checked at first
 * (SettingsTask type 0 reads them and sets the adapter).
 */
public final class ContactFragment extends BaseFragment {
    public ContactSelectionAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout layout = new FrameLayout(inflater.getContext());
        ListView list = new ListView(inflater.getContext());
        // The list and the progress bar can be found from rootView by these ids.
        list.setId(R.id.list);
        layout.addView(list, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        ProgressBar progress = new ProgressBar(inflater.getContext());
        progress.setId(R.id.progress_layout);
        layout.addView(progress, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
        rootView = layout;
        return layout;
    }

    @Override
    public void reload() {
        super.reload();
        // Each reload starts a new SettingsTask after the base reload, so repeated reloads run
        // separate tasks.
        new SettingsTask(this).execute();
    }
}
