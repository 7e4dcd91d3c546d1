/*
 * Parses API timestamps as UTC. JSON_FACTORY is a shared Jackson factory.
 */
package app.core;

import com.fasterxml.jackson.core.JsonFactory;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/** Timestamps of the JSON API: "yyyy-MM-dd'T'HH:mm:ss'Z'" in UTC. */
public final class DateUtils {
    public static final JsonFactory JSON_FACTORY = new JsonFactory();
    public static final TimeZone UTC = TimeZone.getTimeZone("UTC");

    private DateUtils() {
    }

    public static Date parseDate(String text) throws ParseException {
        // A new formatter on each call avoids sharing a SimpleDateFormat between threads. The
        // quoted 'Z' is literal text, so the time is always read as UTC.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH);
        format.setTimeZone(UTC);
        return format.parse(text);
    }
}
