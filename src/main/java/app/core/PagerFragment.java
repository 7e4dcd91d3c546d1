/*
 * Hosts a tab pager. Tabs collect in the tabs list through addTab. setupTabs swaps the layout's
 * pager view for a lib3c_view_pager and binds a PagerFragmentAdapter over that list. reload and
 * unload pass this fragment's activation on to the adapter's current page. setupTabs needs
 * rootView to be inflated first, and until it runs reload and unload leave pages alone because
 * adapter is still null.
 */
package app.core;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import ccc71.sb.R;

import java.util.ArrayList;

import lib3c.ui.widgets.lib3c_view_pager;

/**
 * A fragment showing pages (tabs) in the pager of its layout (id pager): subclasses inflate their
 * layout, add their tabs with addTab, then call setupTabs.
 */
public class PagerFragment extends BaseFragment {
    /**
     * Handed to the adapter in setupTabs, so every addTab call must come before setupTabs.
     */
    public final ArrayList<TabInfo> tabs = new ArrayList<>();
    public lib3c_view_pager viewPager;
    public PagerFragmentAdapter adapter;

    public void addTab(String tag, String title, Class<?> fragmentClass, Bundle args) {
        tabs.add(new TabInfo(tag, title, fragmentClass, args));
    }

    /** Shows the tabs added so far in the layout's pager. */
    public void setupTabs() {
        // The view found by id is replaced, so rootView must contain R.id.pager; otherwise this
        // call gets null.
        viewPager = lib3c_view_pager.replace(rootView.findViewById(R.id.pager));
        adapter = new PagerFragmentAdapter(this, tabs);
        viewPager.setAdapter(adapter);
    }

    /** Loads the current page when it became current before this fragment was active. */
    @Override
    public void reload() {
        BaseFragment page = adapter != null ? adapter.currentFragment : null;
        // Skips pages whose host is not yet set and pages that are already active, so a loaded
        // page is not loaded twice.
        if (page != null && page.host != null && !page.active) {
            page.load();
        }
    }

    @Override
    public void unload() {
        BaseFragment page = adapter != null ? adapter.currentFragment : null;
        // The current page is unloaded before this fragment's own unload, and only when it is
        // active.
        if (page != null && page.active) {
            page.unload();
        }
        super.unload();
    }

    /** A scrolling page with a title and a text (the text view is tagged "text"). */
    public static View createTextPage(Context context, CharSequence title, CharSequence text) {
        // Converts 16 dp to pixels for this display: at density 2.0, pad is 32 px.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setPadding(pad, pad, pad, pad);
        TextView titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        titleView.setText(title);
        column.addView(titleView);
        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setPadding(0, pad, 0, 0);
        textView.setText(text);
        // The tag lets callers find this view with findViewWithTag("text") and change its text
        // later.
        textView.setTag("text");
        column.addView(textView);
        // The single column goes inside a ScrollView, which takes one direct child, so long text
        // can scroll.
        ScrollView scroll = new ScrollView(context);
        scroll.addView(column);
        return scroll;
    }
}
