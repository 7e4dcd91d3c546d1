/*
 * Confirmation callback that runs itself twice. The first run is on a new thread and deletes
 * through the content resolver. The second is on the UI thread, via runOnUiThread, and reports.
 * The deleted field tells the two runs apart.
 */
package app.core;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.CalendarContract;
import android.util.Log;

import ccc71.sb.R;
import ccc71.sb.activities.main;
import ccc71.sb.data.Account;

/**
 * Once confirmed, deletes the events of the given calendars: all of them when empty, else those
 * starting before date. Then reports the outcome and refreshes the calendar section.
 */
public final class ClearCalendarAction implements BooleanCallback, Runnable {
    public final main activity;
    public final boolean empty;
    public final Account[] calendars;
    public final long date;
    /**
     * -1 means not yet run. clear never returns -1, since a count is 0 or more and failure is -2,
     * so the second run always takes the UI branch.
     */
    public int deleted = -1;

    public ClearCalendarAction(main activity, boolean empty, Account[] calendars, long date) {
        this.activity = activity;
        this.empty = empty;
        this.calendars = calendars;
        this.date = date;
    }

    @Override
    public void onResult(boolean confirmed) {
        // A declined confirmation does nothing.
        if (confirmed) {
            new Thread(this, "clear-calendar").start();
        }
    }

    @Override
    public void run() {
        if (deleted == -1) {
            deleted = clear();
            activity.runOnUiThread(this);
            return;
        }
        // back on the UI thread
        if (activity.isFinishing()) return;
        // Example: 7 events gone shows success, and -2 shows failure; 0 also counts as success.
        DocumentFileFactory.showMessage(activity, deleted >= 0 ? R.string.text_op_success : R.string.text_op_failed);
        activity.initCalendarSection();
    }

    /** Deletes the events; returns how many went, or -2 on failure. */
    public int clear() {
        ContentResolver resolver = activity.getContentResolver();
        Uri events = CalendarContract.Events.CONTENT_URI;
        int count = 0;
        try {
            for (Account calendar : calendars) {
                if (empty) {
                    // Counts add up across calendars; for example, 3 and 4 deleted give 7.
                    count += resolver.delete(events, "calendar_id = ?", new String[]{String.valueOf(calendar.id)});
                } else {
                    count += resolver.delete(events, "calendar_id = ? AND dtstart < ?", new String[]{String.valueOf(calendar.id), String.valueOf(date)});
                }
            }
        } catch (Exception e) {
            Log.e("3c.sb", "Failed to clear calendar events", e);
            return -2;
        }
        return count;
    }
}
