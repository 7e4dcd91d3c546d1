/*
 * An AppCompatButton subclass with the two usual constructors and no behaviour of its own, so it
 * can be used from code or layout XML.
 */
package lib3c.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/** The app's button. */
public class lib3c_button extends AppCompatButton {
    public lib3c_button(Context context) {
        super(context);
    }

    public lib3c_button(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
