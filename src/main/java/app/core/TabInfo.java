/*
 * Describes one page of a pager: its tag, title, fragment class and arguments, plus the fragment
 * once one exists.
 */
package app.core;

import android.os.Bundle;

/** A page of a PagerFragment: its tag, title, fragment class and arguments, and the fragment once made. */
public final class TabInfo {
    public final String tag;
    public final String title;
    public final Class<?> fragmentClass;
    public final Bundle args;
    /**
     * Null until the page's fragment is made; it is the only field that changes.
     */
    public BaseFragment fragment;

    public TabInfo(String tag, String title, Class<?> fragmentClass, Bundle args) {
        this.tag = tag;
        this.title = title;
        this.fragmentClass = fragmentClass;
        this.args = args;
    }
}
