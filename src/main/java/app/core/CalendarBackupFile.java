/*
 * Adds calendar rules to DataBackup's generic backup and restore. restore first creates the
 * destination calendar when its id is -1, then hands over to the base restore. insertValues
 * screens each row before the base insert, dropping calendars rows, deleted events, events of
 * calendars not chosen and events already present. Because exists always answers false, that check
 * in insertValues is the only duplicate detection. loadAccounts and isDeletable read the calendar
 * provider to list writable calendars and to test whether an event's calendar can be changed.
 */
package app.core;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.util.Log;

import ccc71.sb.R;
import ccc71.sb.data.Account;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.TimeZone;

/**
 * Backup of the device calendars into calendar.txt: line 1 the number of events, then one
 * "calendars:column=base64,..." row per calendar followed by one "events:..." row per event.
 * Calendars come first, so a reader counts each event against a calendar already read.
 * A restore puts back the events only: those of the chosen calendars (accounts, all when null),
 * into the destination calendar (their own calendar when null), skipping events already there.
 * A destination with id -1 is a new local calendar, created first.
 */
public final class CalendarBackupFile extends DataBackup {
    public static final String CALENDARS = "content://com.android.calendar/calendars";
    public static final String EVENTS = "content://com.android.calendar/events";
    /**
     * Paired with TYPES by index, calendars first.
     */
    public static final String[] URIS = {CALENDARS, EVENTS};
    public static final String[] TYPES = {"calendars", "events"};
    /** Event columns a calendar app may write; the others are the provider's own. */
    public static final String[] EVENT_COLUMNS = {
            "calendar_id", "title", "description", "eventLocation", "dtstart", "dtend", "duration",
            "allDay", "rrule", "rdate", "exrule", "exdate", "eventTimezone", "eventEndTimezone",
            "eventColor", "availability", "accessLevel", "hasAlarm", "organizer", "eventStatus", "deleted"
    };

    /** Calendar that receives the restored events; null keeps each event's calendar. */
    public Account destination;
    /** Backed-up calendars whose events are restored; null restores all. */
    public Account[] accounts;

    public CalendarBackupFile(Context context) {
        this(context, "calendar.txt");
    }

    public CalendarBackupFile(Context context, String path) {
        super(context, path, URIS, TYPES, EVENT_COLUMNS, "_id");
    }

    @Override
    public int getTitleId() {
        return R.string.title_backup_calendar;
    }

    /** The items of a calendar backup are its events. */
    @Override
    public int countAll() {
        // The count covers events only; calendars rows are not counted.
        return countEvents();
    }

    /** Number of events on the device. */
    public int countEvents() {
        int count = 0;
        try {
            // Only _id is projected because just the row count is needed. A null cursor leaves the
            // count at 0, and so does any exception, which is logged.
            Cursor cursor = context.getContentResolver().query(Uri.parse(EVENTS), new String[]{"_id"}, null, null, null);
            if (cursor != null) {
                count = cursor.getCount();
                cursor.close();
            }
        } catch (Exception e) {
            Log.w("3c.sb", "Failed to count events", e);
        }
        return count;
    }

    /**
     * The device calendars this app may write to.
     * @param before with withEvents, count only events starting before this time (0: all events)
     * @param withEvents fill each calendar's eventCount
     */
    public Account[] loadAccounts(long before, boolean withEvents) {
        ArrayList<Account> list = new ArrayList<>();
        ContentResolver resolver = context.getContentResolver();
        try {
            // Only calendars at contributor access or above, where events may be changed, so
            // read-only calendars never reach the list.
            Cursor cursor = resolver.query(Uri.parse(CALENDARS),
                    new String[]{"_id", "account_name", "account_type", "calendar_displayName"},
                    "calendar_access_level >= ?", new String[]{String.valueOf(CalendarContract.Calendars.CAL_ACCESS_CONTRIBUTOR)}, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    Account account = new Account();
                    account.id = cursor.getLong(0);
                    account.accountName = cursor.getString(1);
                    account.accountType = cursor.getString(2);
                    account.displayName = cursor.getString(3);
                    // Falls back to the account name so that each entry has a label to show.
                    if (account.displayName == null) account.displayName = account.accountName;
                    list.add(account);
                }
                cursor.close();
            }
            if (withEvents) {
                for (Account account : list) {
                    // Example: for calendar 4 and before 5000 the query is calendar_id = 4 AND
                    // dtstart < 5000; with before 0, every event of calendar 4 counts.
                    String selection = before != 0 ? "calendar_id = ? AND dtstart < ?" : "calendar_id = ?";
                    String[] args = before != 0 ? new String[]{String.valueOf(account.id), String.valueOf(before)} : new String[]{String.valueOf(account.id)};
                    // One count query per calendar, run after the calendar cursor is closed; a
                    // null cursor leaves that eventCount as it was.
                    Cursor events = resolver.query(Uri.parse(EVENTS), new String[]{"_id"}, selection, args, null);
                    if (events != null) {
                        account.eventCount = events.getCount();
                        events.close();
                    }
                }
            }
        } catch (Exception e) {
            // An exception part way still returns the calendars gathered so far, some possibly
            // without counts.
            Log.e("3c.sb", "Failed to load calendars", e);
        }
        return list.toArray(new Account[0]);
    }

    /** True when the event's calendar lets this app change its events. */
    public static boolean isDeletable(ContentResolver resolver, long eventId) {
        long calendarId = -1;
        try {
            Cursor cursor = resolver.query(ContentUris.withAppendedId(Uri.parse(EVENTS), eventId), new String[]{"calendar_id"}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) calendarId = cursor.getLong(0);
                cursor.close();
            }
            // A missing event or a null cursor ends here as false. A calendar missing from the
            // second query leaves level at 0, also false, as does any exception.
            if (calendarId == -1) return false;
            cursor = resolver.query(ContentUris.withAppendedId(Uri.parse(CALENDARS), calendarId), new String[]{"calendar_access_level"}, null, null, null);
            int level = 0;
            if (cursor != null) {
                if (cursor.moveToFirst()) level = cursor.getInt(0);
                cursor.close();
            }
            return level >= CalendarContract.Calendars.CAL_ACCESS_CONTRIBUTOR;
        } catch (Exception e) {
            Log.w("3c.sb", "Failed to check event " + eventId, e);
            return false;
        }
    }

    /** Restores this backup, reporting to task. */
    public boolean execute(ProgressListener task) {
        return restore(task);
    }

    @Override
    public boolean restore(ProgressListener listener) {
        // Id -1 means the destination does not exist yet. createCalendar replaces it with the real
        // id, so a repeated restore with the same Account creates no second calendar; if creation
        // fails, nothing is restored.
        if (destination != null && destination.id == -1 && !createCalendar(destination)) {
            return false;
        }
        return super.restore(listener);
    }

    /** Creates a local calendar for account and stores its new id there. */
    public boolean createCalendar(Account account) {
        // The provider lets only a sync adapter of an account insert its calendars, hence the
        // query parameters; an account without a type becomes a local one.
        String type = account.accountType != null ? account.accountType : CalendarContract.ACCOUNT_TYPE_LOCAL;
        Uri uri = Uri.parse(CALENDARS).buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, account.accountName)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, type).build();
        ContentValues values = new ContentValues();
        values.put("account_name", account.accountName);
        values.put("account_type", type);
        values.put("name", account.accountName);
        values.put("calendar_displayName", account.displayName != null ? account.displayName : account.accountName);
        values.put("calendar_color", 0xff3f51b5);
        // Owner access is above contributor level, so loadAccounts lists the new calendar and
        // isDeletable accepts its events.
        values.put("calendar_access_level", CalendarContract.Calendars.CAL_ACCESS_OWNER);
        values.put("ownerAccount", account.accountName);
        values.put("visible", 1);
        values.put("sync_events", 1);
        values.put("calendar_timezone", TimeZone.getDefault().getID());
        try {
            Uri created = context.getContentResolver().insert(uri, values);
            if (created != null) {
                // The new row id is the last path segment of the returned URI; storing it and the
                // resolved type in account lets later rows target it. A null URI or an exception
                // returns false and leaves account unchanged.
                account.id = ContentUris.parseId(created);
                account.accountType = type;
                return true;
            }
        } catch (Exception e) {
            Log.e("3c.sb", "Failed to create calendar " + account.accountName, e);
        }
        return false;
    }

    @Override
    public boolean insertValues(String dest, ContentValues val, HashMap cache, ProgressListener listener) {
        // calendars rows only describe the backup; the events go into existing calendars
        if (!dest.equals(EVENTS)) return true;
        // Read, then removed so that the column never reaches the insert; an event backed up as
        // deleted (1) is skipped and returns true, like the other skips.
        String deleted = val.getAsString("deleted");
        val.remove("deleted");
        if ("1".equals(deleted)) return true;
        // This is the backed-up calendar id, compared as text: an Account with id 3 picks rows
        // whose calendar_id is "3".
        String calendarId = val.getAsString("calendar_id");
        if (accounts != null) {
            boolean picked = false;
            for (Account account : accounts) {
                if (String.valueOf(account.id).equals(calendarId)) {
                    picked = true;
                    break;
                }
            }
            if (!picked) return true;
        }
        // Applied after the filter, so accounts are matched against backed-up ids while the
        // duplicate check and the insert use the destination's id.
        if (destination != null) {
            val.put("calendar_id", destination.id);
            calendarId = String.valueOf(destination.id);
        }
        // already there: same calendar, start and title
        String start = val.getAsString("dtstart");
        String title = val.getAsString("title");
        // Without a calendar or a start there is no check and the event is inserted. A null title
        // needs IS NULL, as title = ? never matches null. Example: an untitled event at dtstart
        // 1000 for calendar 2 is skipped only when calendar 2 already has an untitled event at
        // 1000.
        if (calendarId != null && start != null) {
            Cursor cursor = null;
            try {
                cursor = title != null
                        ? context.getContentResolver().query(Uri.parse(EVENTS), new String[]{"_id"}, "calendar_id = ? AND dtstart = ? AND title = ?", new String[]{calendarId, start, title}, null)
                        : context.getContentResolver().query(Uri.parse(EVENTS), new String[]{"_id"}, "calendar_id = ? AND dtstart = ? AND title IS NULL", new String[]{calendarId, start}, null);
                if (cursor != null && cursor.getCount() != 0) return true;
            } catch (Exception e) {
                // A failed lookup is logged and the event is still inserted, so an error can yield
                // a duplicate rather than a lost event.
                Log.w("3c.sb", "Failed to look for event " + title, e);
            } finally {
                if (cursor != null) cursor.close();
            }
        }
        return super.insertValues(dest, val, cache, listener);
    }

    /** Event ids differ from one device to another: events are matched in insertValues instead. */
    @Override
    public boolean exists(String key, String value, String uri, String table) {
        return false;
    }
}
