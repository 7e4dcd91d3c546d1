/*
 * Adapts a list of CalendarEvent to one TextView per row. The constructor first gives every event
 * that lacks a date the midnight of its start day. Later matching against picked days can then
 * compare whole days.
 */
package app.core;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Lists calendar events: start date and time, title and calendar. Events the app cannot delete
 * are shown dimmed.
 */
public final class CalendarEventAdapter extends BaseAdapter {
    public final Context context;
    public final ArrayList<CalendarEvent> events;

    public CalendarEventAdapter(Context context, ArrayList<CalendarEvent> events) {
        this.context = context;
        this.events = events;
        // This writes into the caller's event objects, so the computed day stays on them after the
        // adapter is gone. Example: a begin at 14:30 on some day yields a date at 00:00 of that
        // day, in the device time zone.
        for (CalendarEvent event : events) {
            if (event.date == null) {
                // the day of the event, without its time
                GregorianCalendar day = new GregorianCalendar();
                day.setTimeInMillis(event.begin);
                event.date = new GregorianCalendar(day.get(GregorianCalendar.YEAR), day.get(GregorianCalendar.MONTH), day.get(GregorianCalendar.DAY_OF_MONTH));
            }
        }
    }

    @Override
    public int getCount() {
        return events.size();
    }

    @Override
    public Object getItem(int position) {
        return events.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so an event's id changes when the list before it changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv;
        if (convertView instanceof TextView) {
            tv = (TextView) convertView;
        } else {
            // Padding is set only on new views, and reused ones keep theirs. At density 2.0, 6 dp
            // gives 12 pixels.
            tv = new TextView(context);
            int pad = (int) (6 * context.getResources().getDisplayMetrics().density);
            tv.setPadding(pad, pad, pad, pad);
        }
        CalendarEvent event = events.get(position);
        Date begin = new Date(event.begin);
        String when = DateFormat.getDateFormat(context).format(begin) + " " + DateFormat.getTimeFormat(context).format(begin);
        // A null title shows as empty, and a null calendar name drops the second line.
        tv.setText(when + " - " + (event.title != null ? event.title : "") + (event.calendarName != null ? "\n" + event.calendarName : ""));
        tv.setAlpha(event.deletable ? 1.0f : 0.5f);
        return tv;
    }
}
