/*
 * An EditText subclass with the two usual constructors and no behaviour of its own; the lint
 * warning about the AppCompat variant is suppressed.
 */
package lib3c.ui.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/** The app's text field (base of lib3c_edit_mac). */
@SuppressLint("AppCompatCustomView")
public class lib3c_edit_text extends EditText {
    public lib3c_edit_text(Context context) {
        super(context);
    }

    public lib3c_edit_text(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
