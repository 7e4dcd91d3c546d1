package app.core;

import androidx.viewpager.widget.ViewPager;

/** Told when the page of a PagerFragment's pager scrolls or changes. */
public interface PageChangeListener extends ViewPager.OnPageChangeListener {
}
