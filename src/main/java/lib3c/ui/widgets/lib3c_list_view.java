package lib3c.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** The app's list. */
public class lib3c_list_view extends ListView {
    public lib3c_list_view(Context context) {
        super(context);
    }

    public lib3c_list_view(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
