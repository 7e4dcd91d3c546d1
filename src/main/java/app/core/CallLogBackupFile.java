/*
 * Backs up and restores the call log through DataBackup, which is given the call URI, its type
 * label, the columns to copy and _id. exists always answers false, so every restored row reaches
 * insertValues. Duplicates are caught there: each call is looked up by date and number, and only a
 * missing one is inserted.
 */
package app.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import ccc71.sb.R;

import java.util.HashMap;

/**
 * Backup of the call log (content://call_log/calls) into call_log.txt: line 1 the count, then one
 * "calls:column=base64,..." row per call. A restore puts back the calls that are not in the log
 * (same date and number), with the columns a call-log app may write.
 */
public final class CallLogBackupFile extends DataBackup {
    /**
     * URIS and TYPES pair by index.
     */
    public static final String[] URIS = {"content://call_log/calls"};
    public static final String[] TYPES = {"calls"};
    public static final String[] CALL_COLUMNS = {
            "number", "date", "duration", "type", "new", "name", "numbertype", "numberlabel",
            "countryiso", "geocoded_location", "is_read", "presentation", "features", "data_usage",
            "post_dial_digits", "via_number", "subscription_component_name", "subscription_id",
            "phone_account_address", "normalized_number", "formatted_number", "matched_number",
            "lookup_uri", "photo_id", "photo_uri", "transcription", "voicemail_uri"
    };

    public CallLogBackupFile(Context context) {
        this(context, "call_log.txt");
    }

    public CallLogBackupFile(Context context, String path) {
        super(context, path, URIS, TYPES, CALL_COLUMNS, "_id");
    }

    @Override
    public int getTitleId() {
        return R.string.title_backup_call_log;
    }

    /** Restores this backup into the call log, reporting to task. */
    public boolean execute(ProgressListener task) {
        return restore(task);
    }

    /** Row ids differ from one device to another: calls are matched in insertValues instead. */
    @Override
    public boolean exists(String key, String value, String uri, String table) {
        return false;
    }

    @Override
    public boolean insertValues(String dest, ContentValues val, HashMap cache, ProgressListener listener) {
        // Both are read as strings, since the selection arguments below are strings.
        String date = val.getAsString("date");
        String number = val.getAsString("number");
        if (date != null) {
            Cursor cursor = null;
            try {
                // Without a number, a call matches on date alone, so any call at that moment
                // counts as the same one.
                cursor = number != null
                        ? context.getContentResolver().query(Uri.parse(dest), new String[]{"_id"}, "date = ? AND number = ?", new String[]{date, number}, null)
                        : context.getContentResolver().query(Uri.parse(dest), new String[]{"_id"}, "date = ?", new String[]{date}, null);
                if (cursor != null && cursor.getCount() != 0) {
                    // already in the call log
                    return true;
                }
            } catch (Exception e) {
                // A failed lookup is only logged; the row is still inserted below.
                android.util.Log.w("3c.sb", "Failed to look for call " + date, e);
            } finally {
                // Closed on every path, including the early return.
                if (cursor != null) cursor.close();
            }
        }
        // Also reached when date is null, so calls with no date are inserted without a lookup.
        return super.insertValues(dest, val, cache, listener);
    }
}
