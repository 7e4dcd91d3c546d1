/*
 * A ListPreference subclass with the four standard constructors, each passed straight to the
 * superclass so it can be inflated from preference XML with or without style attributes; it adds
 * no behaviour of its own.
 */
package lib3c.ui.settings.prefs;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.ListPreference;

/** A ListPreference of the settings pages, whose summary the page sets itself. */
public class lib3c_list_preference extends ListPreference {
    public lib3c_list_preference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public lib3c_list_preference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public lib3c_list_preference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public lib3c_list_preference(Context context) {
        super(context);
    }
}
