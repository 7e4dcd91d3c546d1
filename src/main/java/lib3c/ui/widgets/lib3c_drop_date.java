/*
 * A clickable text field that holds a Date, starts on today, and shows the date in the device's
 * short date format. A tap opens a date picker on the current date. The picked day is set on a
 * calendar copy that keeps the old time of day, shown, and then reported to the listener.
 */
package lib3c.ui.widgets;

import android.app.DatePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Calendar;
import java.util.Date;

/** A date field: shows a date and lets the user pick another one. Starts on today. */
public class lib3c_drop_date extends AppCompatTextView implements View.OnClickListener, DatePickerDialog.OnDateSetListener {

    /** Told when the user picks a date. */
    public interface OnDateChangedListener {
        void onDateChanged(lib3c_drop_date view, Date date);
    }

    public Date date;
    public OnDateChangedListener listener;

    public lib3c_drop_date(Context context) {
        this(context, null);
    }

    public lib3c_drop_date(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setFocusable(true);
        super.setOnClickListener(this);
        setDate(new Date());
    }

    public Date getCurrentDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
        setText(android.text.format.DateFormat.getDateFormat(getContext()).format(date));
    }

    public void setOnDateChanged(OnDateChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Calendar months are 0-based on both sides, so passing them straight through keeps the
        // month correct.
        new DatePickerDialog(getContext(), this, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }

    @Override
    public void onDateSet(android.widget.DatePicker view, int year, int month, int dayOfMonth) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Only year, month and day change; the hours and minutes of the old date are kept.
        c.set(year, month, dayOfMonth);
        setDate(c.getTime());
        OnDateChangedListener l = listener;
        if (l != null) {
            l.onDateChanged(this, date);
        }
    }
}
