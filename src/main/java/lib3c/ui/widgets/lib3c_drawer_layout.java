/*
 * Adds closeDrawerFor to DrawerLayout: it walks up from any view to the direct child of this
 * layout that holds it, then closes that drawer.
 */
package lib3c.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;

import androidx.drawerlayout.widget.DrawerLayout;

/** The navigation drawer. */
public class lib3c_drawer_layout extends DrawerLayout {
    public lib3c_drawer_layout(Context context) {
        super(context);
    }

    public lib3c_drawer_layout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Closes the drawer that holds the given view (the view itself or one of its ancestors). */
    public void closeDrawerFor(View view) {
        View child = view;
        ViewParent parent = view.getParent();
        // The walk stops at the child directly under this layout. If the view is not inside this
        // layout, parent ends as null or as something that is not a View, and nothing is closed.
        while (parent instanceof View && parent != this) {
            child = (View) parent;
            parent = parent.getParent();
        }
        if (parent == this) {
            try {
                // closeDrawer throws IllegalArgumentException when child is not a drawer; the
                // fallback closes every drawer.
                closeDrawer(child);
            } catch (IllegalArgumentException e) {
                // the view is in the content, not in a drawer
                closeDrawers();
            }
        }
    }
}
