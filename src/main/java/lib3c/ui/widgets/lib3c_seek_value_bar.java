/*
 * Maps the bar's 0-based progress onto minValue..maxValue by an offset of minValue. For example, a
 * range of 10..50 gives a max of 40; setValue(60) clamps to 50 and sets progress 40, and getValue
 * returns 40 + 10 = 50.
 */
package lib3c.ui.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/** A seek bar over a value range minValue..maxValue (default 0..100). */
@SuppressLint("AppCompatCustomView")
public class lib3c_seek_value_bar extends SeekBar {
    public int minValue = 0;
    public int maxValue = 100;

    public lib3c_seek_value_bar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMax(maxValue - minValue);
    }

    /** Shows value, kept inside the range. */
    public void setValue(int value) {
        // Max is recomputed here because minValue and maxValue are public and may change after
        // construction.
        setMax(maxValue - minValue);
        setProgress(Math.max(minValue, Math.min(maxValue, value)) - minValue);
    }

    public int getValue() {
        return getProgress() + minValue;
    }
}
