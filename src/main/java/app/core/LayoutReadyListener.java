/*
 * Only kind 6 does any work. Any other kind stays registered and does nothing on each layout pass.
 */
package app.core;

import android.view.ViewTreeObserver;

/**
 * Runs once the target's layout is done, by kind. 6: the wizard (target a PagerFragment that
 * listens to its pages) shows the title and buttons of the page it opened on, since the pager
 * reports no selection for its first page.
 */
public final class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final int kind;
    public final Object target;

    public LayoutReadyListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onGlobalLayout() {
        switch (kind) {
            case 6: {
                PagerFragment pager = (PagerFragment) target;
                // Until both views exist the listener stays registered, so a later layout pass
                // retries.
                if (pager.rootView == null || pager.viewPager == null) {
                    return;
                }
                // Removed before the activity check, so the work runs at most once even when it
                // returns early below.
                pager.rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (pager.getActivity() == null || !(target instanceof PageChangeListener)) {
                    return;
                }
                PageChangeListener listener = (PageChangeListener) target;
                int item = pager.viewPager.getCurrentItem();
                // Calls both page callbacks for the item already shown, with offset 0 as for a
                // page at rest.
                listener.onPageSelected(item);
                listener.onPageScrolled(item, 0f, 0);
                break;
            }
            default:
                break;
        }
    }
}
