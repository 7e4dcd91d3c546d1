/*
 * Base adapter for a ViewPager. Subclasses supply the page count and create, destroy and match
 * page objects, while titles and update hooks default to null or no-ops.
 */
package app.core;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public abstract class ItemPagerAdapter {
	public final DataSetObservable observable = new DataSetObservable();
	public DataSetObserver observer;

	public abstract int getCount();

	public abstract void destroyItem(ViewPager viewPager, Object obj);

	public abstract Object instantiateItem(ViewPager viewPager, int i);

	public abstract boolean isViewFromObject(View view, Object obj);

	public void startUpdate(ViewPager viewPager) {
	}

	public CharSequence getPageTitle(int i) {
		return null;
	}

	public void onItemChanged(int i, Object obj) {

	}

	/**
	 * The single observer field is notified under this object's lock, then every observer
	 * registered with the observable.
	 */
	public final void notifyDataSetChanged() {
		synchronized (this) {
			if (this.observer != null) {
				this.observer.onChanged();
			}
		}
		this.observable.notifyChanged();
	}

	public void finishUpdate() {
	}
}
