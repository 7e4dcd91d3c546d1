/*
 * Wraps an ItemPagerAdapter in the nested Bridge, which passes each PagerAdapter call on and
 * relays the item adapter's data changes back to the pager. replace swaps any placeholder view in
 * a layout for a pager in the same place. With wrapContent set and a height that is not exact,
 * onMeasure measures each attached page with no height limit. It then fixes the pager to the
 * tallest page, capped by an AT_MOST bound.
 */
package lib3c.ui.widgets;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.core.ItemPagerAdapter;

/**
 * ViewPager showing the pages of an ItemPagerAdapter, and able to take the height of its tallest
 * page (setWrapContent) when its own height is not fixed.
 */
public class lib3c_view_pager extends ViewPager {
    /**
     * The adapter last passed to setAdapter, kept alongside the Bridge that wraps it.
     */
    public ItemPagerAdapter itemAdapter;
    /** Non-zero: a height that is not exact becomes the tallest page's height. */
    public int wrapContent;

    public lib3c_view_pager(Context context) {
        super(context);
    }

    public lib3c_view_pager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The pager standing at view's place: view itself when it is one, else a new pager that takes
     * view's id, layout parameters and position in its parent.
     */
    public static lib3c_view_pager replace(View view) {
        if (view instanceof lib3c_view_pager) {
            return (lib3c_view_pager) view;
        }
        lib3c_view_pager pager = new lib3c_view_pager(view.getContext());
        // The new pager takes the old view's id, so lookups by id find it.
        pager.setId(view.getId());
        ViewGroup parent = (ViewGroup) view.getParent();
        // A view with no parent gets a detached pager with only the id copied.
        if (parent != null) {
            int index = parent.indexOfChild(view);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // The old view is removed before the pager is added at the same index, so the pager
            // takes its exact place among its siblings.
            parent.removeViewAt(index);
            parent.addView(pager, index, params);
        }
        return pager;
    }

    public void setAdapter(ItemPagerAdapter adapter) {
        itemAdapter = adapter;
        // The cast picks the ViewPager overload for null instead of calling this method again.
        setAdapter(adapter != null ? new Bridge(adapter) : (PagerAdapter) null);
    }

    public void setWrapContent(int mode) {
        wrapContent = mode;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the pages currently attached as children are measured, so the tallest page is
        // chosen among those.
        if (wrapContent != 0 && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int height = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                // An UNSPECIFIED height lets each page report its full natural height.
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = Math.max(height, child.getMeasuredHeight());
            }
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                // For example, pages of 300 and 500 px under an AT_MOST bound of 400 give 400.
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
            // EXACTLY makes the superclass lay the pages out at this height.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Hands the pager's calls to the ItemPagerAdapter under the same names: its finishUpdate() runs
     * the pending fragment transaction and its startUpdate(pager) checks the pager's id.
     */
    static final class Bridge extends PagerAdapter {
        final ItemPagerAdapter items;

        Bridge(ItemPagerAdapter items) {
            this.items = items;
            // Replaces any observer the item adapter had, so its change notices reach the Bridge
            // and then the pager.
            items.observer = new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }
            };
        }

        @Override
        public int getCount() {
            return items.getCount();
        }

        @Override
        public void startUpdate(@NonNull ViewGroup container) {
            items.startUpdate((ViewPager) container);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            return items.instantiateItem((ViewPager) container, position);
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // position is dropped; the item adapter finds the page from the object alone.
            items.destroyItem((ViewPager) container, object);
        }

        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // The pager calls this with its current page each time it populates, so onItemChanged
            // may see the same position more than once.
            items.onItemChanged(position, object);
        }

        @Override
        public void finishUpdate(@NonNull ViewGroup container) {
            items.finishUpdate();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return items.isViewFromObject(view, object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return items.getPageTitle(position);
        }
    }
}
