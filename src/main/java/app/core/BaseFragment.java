/*
 * Fragment base that tracks its host context and an active flag around its data loading. onAttach
 * and onDetach keep host current, and the context getters fall back to the application context
 * while it is null. load clears pendingLoad, sets active and calls reload. unload only clears
 * active, so the next onResume of a top-level fragment loads again.
 */
package app.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import ccc71.sb.R;

import lib3c.lib3c_root;

/**
 * Base of the app's fragments. A fragment loads its data in reload(); load() and unload() mark it
 * active. A pager loads only its current page; a fragment without a parent loads itself when it
 * first resumes.
 */
public class BaseFragment extends Fragment {
    /** The inflated layout, set by inflateLayout. */
    public View rootView;
    /** The context the fragment is attached to; null while detached. */
    public Context host;
    /** True between load() and unload(). */
    public boolean active;
    /** Set by a pager when the page became current before it had a host. */
    public boolean pendingLoad;

    public BaseFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        host = context;
    }

    @Override
    public void onDetach() {
        host = null;
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only fragments with no parent load themselves here; nested ones, such as pager pages,
        // wait for their parent to call load(). The active test prevents a second load while
        // already loaded.
        if (!active && getParentFragment() == null) {
            load();
        }
    }

    public View inflateLayout(LayoutInflater inflater, ViewGroup container, int layout) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        rootView = inflater.inflate(layout, container, false);
        return rootView;
    }

    /** A progress indicator (R.id.progress_layout) above a list (R.id.list), as the fragment's view. */
    public View createProgressList(LayoutInflater inflater) {
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        ProgressBar progress = new ProgressBar(inflater.getContext());
        progress.setId(R.id.progress_layout);
        progress.setIndeterminate(true);
        layout.addView(progress, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ListView list = new ListView(inflater.getContext());
        list.setId(R.id.list);
        layout.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Storing the layout in rootView makes the built view reachable the same way as an
        // inflated one.
        rootView = layout;
        return layout;
    }

    /** The context of the host, or the application's one when detached. */
    public Context getHostContext() {
        Context context = host;
        return context != null ? context : lib3c_root.getAppContext();
    }

    public Context getAppContext() {
        Context context = host;
        // When attached, this returns the application context rather than the host itself, so
        // callers do not hold on to the activity.
        return context != null ? context.getApplicationContext() : lib3c_root.getAppContext();
    }

    public void load() {
        pendingLoad = false;
        active = true;
        reload();
    }

    public void unload() {
        active = false;
    }

    /** Loads or refreshes the fragment's data; nothing by default. */
    public void reload() {
    }
}
