/*
 * Shows a plain text page built by PagerFragment.createTextPage, with the title
 * network_wizard_3_title and the text permission_backups.
 */
package app.core;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ccc71.sb.R;

/** Last page of the wizard: why the app asks for the call log, SMS, contacts and calendar permissions. */
public class PermissionsPageFragment extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The page is kept in the inherited rootView as well as being returned.
        rootView = PagerFragment.createTextPage(inflater.getContext(),
                getString(R.string.network_wizard_3_title), getString(R.string.permission_backups));
        return rootView;
    }
}
