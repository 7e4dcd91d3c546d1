/*
 * Builds a text page from the title and the stored backup path. reload refreshes only that text
 * from the preferences, finding the view by the tag "text".
 */
package app.core;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ccc71.sb.R;

/** Second page of the wizard: the backup folder (picked on "next"), showing the current one. */
public class StoragePageFragment extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = PagerFragment.createTextPage(inflater.getContext(),
                getString(R.string.network_wizard_2_title), AppPrefs.getBackupPath());
        return rootView;
    }

    /** Shows the folder again when the page becomes current (it may just have been picked). */
    @Override
    public void reload() {
        // Before onCreateView runs, rootView is null and reload does nothing; a missing or
        // non-text view is skipped too.
        View text = rootView != null ? rootView.findViewWithTag("text") : null;
        if (text instanceof TextView) {
            ((TextView) text).setText(AppPrefs.getBackupPath());
        }
    }
}
