/*
 * Supplies a ViewPager with fragments built from TabInfo entries and batches their attach, detach
 * and lifecycle changes into one fragment transaction. The constructor gives each entry a fragment
 * up front, reusing one found by tag or instantiating it with its arguments. instantiateItem,
 * destroyItem and onItemChanged append to the shared pending transaction, which finishUpdate
 * commits and clears. onItemChanged also loads the new current BaseFragment and unloads the
 * previous one, deferring the load through pendingLoad until instantiateItem runs for the primary
 * position.
 */
package app.core;

import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager.widget.ViewPager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class PagerFragmentAdapter extends ItemPagerAdapter {
    public final FragmentManager fragmentManager;
    public final WeakReference<BaseFragment> parentFragmentRef;
    public final WeakReference<BaseActivity> activityRef;
    /**
     * Shared pending transaction, created on demand by the item callbacks and reset to null by
     * finishUpdate.
     */
    public FragmentTransaction transaction = null;
    /**
     * True only during the commit, so a finishUpdate reached during it does not commit the same
     * transaction again.
     */
    public boolean executingTransaction;
    public Fragment primaryFragment = null;

    public BaseFragment currentFragment;
    /**
     * Position of currentFragment, -1 until onItemChanged first runs; instantiateItem checks it to
     * finish a deferred load.
     */
    public int primaryPosition;
    public final int behavior;
    /**
     * Filled with 0..n-1, so each page's item id equals its index.
     */
    public final ArrayList<Integer> positions;
    public final ArrayList<TabInfo> pageInfos;

    /**
     * The copied list holds the same TabInfo objects, so fragments assigned here are also seen
     * through the caller's entries.
     */
    public PagerFragmentAdapter(PagerFragment parent, ArrayList<TabInfo> infos) {
        super();
        fragmentManager = parent.getChildFragmentManager();
        behavior = FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT;
        pageInfos = new ArrayList<>();
        positions = new ArrayList<>();
        currentFragment = null;
        primaryPosition = -1;
        parentFragmentRef = new WeakReference<>(parent);
        activityRef = new WeakReference<>((BaseActivity) parent.getActivity());
        var tinfos = new ArrayList<TabInfo>();
        tinfos.addAll(infos);
        var activity = activityRef.get();
        var parentFragment = parentFragmentRef.get();
        pageInfos.clear();
        positions.clear();
        var fm = parentFragment != null ? parentFragment.getChildFragmentManager() : activity.getSupportFragmentManager();
        var total = tinfos.size();
        for (var i = 0; i < total; ++i) {
            var tinfo = tinfos.get(i);
            if (tinfo.fragment == null) {
                // Reuse a fragment already registered under this entry's tag rather than creating
                // a second one.
                tinfo.fragment = (BaseFragment) fm.findFragmentByTag(tinfo.tag);
                if (tinfo.fragment == null) {
                    var factory = fm.getFragmentFactory();
                    ClassLoader.getSystemClassLoader();
                    // Arguments are set only on a freshly created fragment, never on one reused by
                    // tag.
                    tinfo.fragment = (BaseFragment) factory.instantiate(tinfo.fragmentClass.getClassLoader(), tinfo.fragmentClass.getName());
                    {
                        var args = tinfo.args;
                        if (args != null) {
                            tinfo.fragment.setArguments(args);
                        }
                    }
                }
            }
            positions.add(i);
            pageInfos.add(tinfo);
        }
    }

    /**
     * Commits queued changes synchronously, allowing state loss so the commit does not throw after
     * the host's state is saved.
     */
    @Override
    public final void finishUpdate() {
        if (transaction != null) {
            if (!executingTransaction) {
                try {
                    this.executingTransaction = true;
                    transaction.commitNowAllowingStateLoss();
                } finally {
                    this.executingTransaction = false;
                }
            }
            // Cleared even when the commit was skipped, so the next update starts a fresh
            // transaction.
            transaction = null;
        }
    }
    @Override
    public final Object instantiateItem(ViewPager container, int position) {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }

        // Out-of-range positions fall back to the position itself; e.g. position 2 gives id 2 and
        // a tag ending in ":2".
        final long itemId = position >= 0 && position < positions.size() ? positions.get(position) : position;

        // Do we already have this fragment?
        String tag = "android:switcher:" + container.getId() + ":" + itemId;
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        // A fragment detached by destroyItem stays in the manager under this tag, so it is
        // reattached instead of added again.
        if (fragment != null) {
            transaction.attach(fragment);
        } else {
            var tinfo = pageInfos.get(position);
            if (tinfo == null || (fragment = tinfo.fragment) == null) {
                Log.e("lumo.ui", "getItem() = No fragment!!!");
                fragment = new BaseFragment();
            }
            transaction.add(container.getId(), fragment, "android:switcher:" + container.getId() + ":" + itemId);
        }
        // Non-primary pages hide their menu and are capped at STARTED; only onItemChanged raises a
        // page to RESUMED.
        if (fragment != primaryFragment) {
            fragment.setMenuVisibility(false);
            if (behavior == FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
                transaction.setMaxLifecycle(fragment, Lifecycle.State.STARTED);
            } else {
                fragment.setUserVisibleHint(false);
            }
        }
        {
            var tinfo = pageInfos.get(position);
            // Keeps the entry pointing at the fragment actually shown, which can be a reattached
            // one.
            if (tinfo.fragment != fragment) {
                tinfo.fragment = (BaseFragment) fragment;
            }
            // Completes a load that onItemChanged deferred because the page had no host yet.
            if (primaryPosition == position && tinfo.fragment.pendingLoad) {
                tinfo.fragment.load();
            }
        }
        return fragment;
    }

    /**
     * Detaches rather than removes, keeping the fragment and its state available for reattachment
     * by tag.
     */
    @Override
    public final void destroyItem(ViewPager collection, Object object) {
        var fragment = (Fragment) object;
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        transaction.detach(fragment);
        if (fragment.equals(primaryFragment)) {
            primaryFragment = null;
        }
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    @Override
    public final int getCount() {
        return pageInfos.size();
    }

    /**
     * Fragments are added under the container id and tagged with it, so a pager without an id is
     * rejected.
     */
    @Override
    public final void startUpdate(ViewPager container) {
        if (container.getId() == View.NO_ID) {
            throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
        }
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        TabInfo tabInfo = pageInfos.get(position);
        if (tabInfo != null) {
            var title = tabInfo.title;
            if (title != null) {
                return title;
            }
        }
        return "";
    }

    /**
     * Moves menu visibility and the RESUMED cap from the old primary fragment to the new one,
     * queueing changes for finishUpdate.
     */
    @Override
    public final void onItemChanged(int position, Object object) {
        var fragment = (Fragment) object;
        if (fragment != primaryFragment) {
            if (primaryFragment != null) {
                primaryFragment.setMenuVisibility(false);
                if (behavior == FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
                    if (transaction == null) {
                        transaction = fragmentManager.beginTransaction();
                    }
                    transaction.setMaxLifecycle(primaryFragment, Lifecycle.State.STARTED);
                } else {
                    primaryFragment.setUserVisibleHint(false);
                }
            }
            fragment.setMenuVisibility(true);
            if (behavior == FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
                if (transaction == null) {
                    transaction = fragmentManager.beginTransaction();
                }
                transaction.setMaxLifecycle(fragment, Lifecycle.State.RESUMED);
            } else {
                fragment.setUserVisibleHint(true);
            }
            primaryFragment = fragment;
        }
        // This part runs even when the primary fragment did not change, and requires a
        // BaseFragment.
        var page = (BaseFragment) object;
        // The container is informing us that the current page has changed.
        // Take action for the new current page.
        if (currentFragment != page) {
            var parent = (BaseFragment) page.getParentFragment();
            // Loads only when the page has no parent fragment or that parent is active.
            if (parent == null || parent.active) {
                if (page.host != null) {
                    if (!page.active) {
                        page.load();
                    }
                } else {
                    page.pendingLoad = true;
                }
            }
            // The previous page is unloaded whether or not the new one was loaded.
            if (currentFragment != null && currentFragment.active) {
                currentFragment.unload();
            }
            currentFragment = page;
            primaryPosition = position;
        }
    }
}
