/*
 * A text view that always shows the system info icon on its left, with a gap of 4dp between icon
 * and text.
 */
package lib3c.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** An information or warning line: the text with an info icon before it. */
public class lib3c_info_view extends AppCompatTextView {
    public lib3c_info_view(Context context) {
        this(context, null);
    }

    public lib3c_info_view(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCompoundDrawablesWithIntrinsicBounds(android.R.drawable.ic_dialog_info, 0, 0, 0);
        // The gap is truncated to whole pixels, not rounded; 4dp at density 2.625 gives 10.5,
        // which becomes 10.
        setCompoundDrawablePadding((int) (4 * getResources().getDisplayMetrics().density));
    }
}
