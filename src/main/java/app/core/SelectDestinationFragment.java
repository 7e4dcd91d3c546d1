/*
 * Lists the calendar instances that begin before beforeDate in the lv_items list view.
 * onCreateView inflates the layout and records whether the host activity is a
 * dialog_delete_calendar. reload starts a BackupListTask for this fragment. The static
 * loadCalendarEvents queries the calendar provider and sets the list adapter, and it clears the
 * adapter when no date is set.
 */
package app.core;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ccc71.sb.R;
import ccc71.sb.data.Account;
import ccc71.sb.dialogs.dialog_delete_calendar;

import java.util.ArrayList;
import java.util.Date;

import lib3c.ui.widgets.lib3c_list_view;

public class SelectDestinationFragment extends BaseFragment
{
    public boolean isDeleteDialog;
    public Account[] accounts;
    /**
     * Null means loadCalendarEvents skips the query and removes the list adapter.
     */
    public Date beforeDate;

    public SelectDestinationFragment()
    {
        // Starts as an empty array rather than null, so length checks work before any accounts are
        // loaded.
        this.accounts = new Account[0];
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layout = R.layout.fragment_select_destination;
        this.inflateLayout(inflater, container, layout);
        this.isDeleteDialog = this.getActivity() instanceof dialog_delete_calendar;

        return this.rootView;
    }

    @Override
    public final void reload() {
        // The base reload runs first, then a new task is started each time.
        super.reload();
        (new BackupListTask(this)).executeTask(new Void[0]);
    }

    public static void loadCalendarEvents(SelectDestinationFragment fragment, CalendarBackupFile backup, CalendarListAdapter source)
    {
        lib3c_list_view listView = (lib3c_list_view) fragment.rootView.findViewById(R.id.lv_items);
        if(fragment.beforeDate != null) {
            Context context = fragment.getAppContext();
            // The account filter comes from the source adapter, not from this fragment's accounts
            // field.
            Account[] accounts = (Account[]) source.accounts.toArray(new Account[0]);
            long time = fragment.beforeDate.getTime();

            // Query the instances until the reference time using the CalendarContract provider.
            ArrayList<CalendarEvent> calendarEvents = new ArrayList<>();
            ContentResolver contentResolver = context.getContentResolver();
            Uri.Builder builder = CalendarContract.Instances.CONTENT_URI.buildUpon();
            // The Instances URI takes its begin and end range as appended path ids. Here the range
            // runs from epoch 0 to beforeDate in milliseconds.
            ContentUris.appendId(builder, 0L);
            ContentUris.appendId(builder, time);
            Uri uri = builder.build();
            String[] projection = new String[]{
                    "event_id",
                    "begin",
                    "end",
                    "title",
                    "calendar_displayName"
            };

            String[] selectionArgs = new String[]{String.valueOf(time)};
            String selection;
            // With no accounts, every calendar is searched. Otherwise the ids are joined with
            // commas, for example ids 3 and 7 give "3,7", and placed in the IN clause before the
            // begin filter.
            if(accounts.length != 0) {
                String[] ids = new String[accounts.length];
                for(int i = 0; i < accounts.length; i++) {
                    ids[i] = String.valueOf(accounts[i].id);
                }
                StringBuilder idList = new StringBuilder();
                if(ids.length > 0) {
                    idList.append(ids[0]);
                    for(int i = 1; i < ids.length; i++) {
                        idList.append(",");
                        idList.append(ids[i]);
                    }
                }

                selection = PathUtils.concat("calendar_id IN (", idList.toString(), ") AND begin < ?");
                selectionArgs = new String[]{String.valueOf(time)};
            } else {
                selection = "begin < ?";
            }

            try {
                // Rows come back newest begin first, so the list shows the most recent instances
                // at the top.
                Cursor cursor = contentResolver.query(uri, projection, selection, selectionArgs, "begin DESC");
                if(cursor != null) {
                    try {
                        int idColumn = cursor.getColumnIndexOrThrow("event_id");
                        int beginColumn = cursor.getColumnIndexOrThrow("begin");
                        int endColumn = cursor.getColumnIndexOrThrow("end");
                        int titleColumn = cursor.getColumnIndexOrThrow("title");
                        int calendarColumn = cursor.getColumnIndexOrThrow("calendar_displayName");

                        while(cursor.moveToNext()) {
                            long eventId = cursor.getLong(idColumn);
                            long begin = cursor.getLong(beginColumn);
                            cursor.getLong(endColumn);
                            String title = cursor.getString(titleColumn);
                            String calendarName = cursor.getString(calendarColumn);
                            // Deletability is looked up separately for each row, which adds one
                            // provider call per event.
                            boolean deletable = CalendarBackupFile.isDeletable(contentResolver, eventId);
                            CalendarEvent event = new CalendarEvent();
                            event.begin = begin;
                            event.title = title;
                            event.deletable = deletable;
                            event.calendarName = calendarName;
                            calendarEvents.add(event);
                        }
                    } catch (Throwable e) {
                        // On any failure while reading, the cursor is closed and a failure from
                        // close is attached as suppressed. The original exception is then rethrown
                        // to the outer catch, which only logs it.
                        try {
                            cursor.close();
                        } catch (Throwable e1) {
                            e.addSuppressed(e1);
                        }
                        throw e;
                    }
                }

                if (cursor != null) cursor.close();
            } catch(Exception e) {
                Log.e("3c.sb", "Error querying calendar instances before date", e);
            }

            // Runs even after a logged failure, so the list shows whatever events were collected
            // before the error, possibly none.
            listView.setAdapter(new CalendarEventAdapter(fragment.getAppContext(), calendarEvents));
        } else {
            listView.setAdapter(null);
        }
    }
}
