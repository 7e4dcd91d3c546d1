/*
 * Wraps a seek value bar so that setMV passes a voltage in millivolts straight to the inherited
 * setValue, unchanged.
 */
package lib3c.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;

/** A value bar of a voltage in millivolts. */
public class lib3c_voltage_bar extends lib3c_seek_value_bar {
    public lib3c_voltage_bar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMV(int millivolts) {
        setValue(millivolts);
    }
}
