/*
 * The first wizard page, built from a text page that shows the wizard title with the app name.
 */
package app.core;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ccc71.sb.R;

/** First page of the wizard: what the app does; the user accepts or leaves the app. */
public class IntroPageFragment extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is kept in rootView as well as returned, so the fragment can reach it later.
        rootView = PagerFragment.createTextPage(inflater.getContext(),
                getString(R.string.network_wizard_1_title), getString(R.string.app_name));
        return rootView;
    }
}
