/*
 * Formats dates and sizes for display, and parses the timestamps that are part of backup file
 * names. The shared DATE_TIME_FORMAT is not thread-safe, so parseDate locks on it. formatDate
 * follows the device's date and time settings. formatMemory and formatMegabytes turn counts into
 * sizes with units.
 */
package app.core;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date and size formats. DATE_TIME_FORMAT dates the backup files kept as "&lt;type&gt;_&lt;date&gt;.&lt;ext&gt;": it has
 * no '.', ':' or '/', sorts by name in time order, and parseDate reads it back.
 */
public final class DateFormats {
    public static final SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US);

    private DateFormats() {
    }

    /** Date of a backup file name part written with DATE_TIME_FORMAT, or null when it is not one. */
    public static Date parseDate(String text) {
        if (text == null) {
            return null;
        }
        // SimpleDateFormat keeps mutable state in the instance, so every parse on the shared
        // formatter runs under its lock.
        synchronized (DATE_TIME_FORMAT) {
            try {
                return DATE_TIME_FORMAT.parse(text);
            } catch (ParseException e) {
                return null;
            }
        }
    }

    /** Date and time in the user's format, "?" for a missing date. */
    public static String formatDate(Context context, Date date) {
        if (date == null) {
            return "?";
        }
        return android.text.format.DateFormat.getDateFormat(context).format(date) + " "
                + android.text.format.DateFormat.getTimeFormat(context).format(date);
    }

    /**
     * A size with its unit: value counts units of 1024^unit bytes (0 = bytes) and is scaled up to the largest
     * unit below it, with the given number of decimals; e.g. (0, 1536, 2) gives "1.50 KB".
     */
    public static String formatMemory(int unit, long value, int decimals) {
        String[] units = {"B", "KB", "MB", "GB", "TB", "PB"};
        double v = value;
        // A unit outside 0..5 is clamped, so -1 counts bytes and 9 counts PB.
        int u = Math.max(0, Math.min(unit, units.length - 1));
        // Divides until the value is below 1024 or the unit reaches PB. For (1, 3145728, 1) the
        // value goes 3145728 KB, then 3072 MB, then 3 GB, giving "3.0 GB".
        while (Math.abs(v) >= 1024 && u < units.length - 1) {
            v /= 1024;
            u++;
        }
        // Only plain bytes skip the decimals and print the original long, e.g. (0, 512, 2) gives
        // "512 B". A value that stays below 1024 in KB still gets decimals.
        if (u == 0) {
            return value + " " + units[0];
        }
        return String.format(Locale.US, "%." + Math.max(0, decimals) + "f %s", v, units[u]);
    }

    /** Whole megabytes, e.g. 536870912 gives "512 MB". */
    public static String formatMegabytes(long bytes) {
        // Integer division truncates, so 1572864 bytes (1.5 MB) gives "1 MB" and anything under 1
        // MB gives "0 MB".
        return (bytes / (1024L * 1024L)) + " MB";
    }
}
