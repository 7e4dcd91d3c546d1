/*
 * An ExpandableListView subclass that only passes its two constructors to the superclass, so it
 * can be built in code or inflated from XML.
 */
package lib3c.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/** The app's expandable list (shortcut and navigation groups). */
public class lib3c_expandable_list_view extends ExpandableListView {
    public lib3c_expandable_list_view(Context context) {
        super(context);
    }

    public lib3c_expandable_list_view(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
