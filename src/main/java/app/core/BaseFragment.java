package app.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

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
        if (!active && getParentFragment() == null) {
            load();
        }
    }

    public View inflateLayout(LayoutInflater inflater, ViewGroup container, int layout) {
        rootView = inflater.inflate(layout, container, false);
        return rootView;
    }

    /** The context of the host, or the application's one when detached. */
    public Context getHostContext() {
        Context context = host;
        return context != null ? context : lib3c_root.getAppContext();
    }

    public Context getAppContext() {
        Context context = host;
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
