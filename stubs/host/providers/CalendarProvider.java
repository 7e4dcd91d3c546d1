/*
 * Stand-in for Android's calendar provider (content://com.android.calendar calendars, events and
 * instances/when/<begin>/<end>), see TableProvider. An event's instance is its dtstart..dtend.
 */
package host.providers;

import java.util.List;

public class CalendarProvider extends TableProvider {
	public static final String AUTHORITY = "com.android.calendar";

	@Override
	protected String[] schema() {
		return new String[] {
			"CREATE TABLE calendars (_id INTEGER PRIMARY KEY AUTOINCREMENT, account_name TEXT, account_type TEXT, name TEXT,"
				+ " calendar_displayName TEXT, calendar_color INTEGER, calendar_access_level INTEGER DEFAULT 700, ownerAccount TEXT,"
				+ " visible INTEGER DEFAULT 1, sync_events INTEGER DEFAULT 1, calendar_timezone TEXT, deleted INTEGER DEFAULT 0)",
			"CREATE TABLE events (_id INTEGER PRIMARY KEY AUTOINCREMENT, calendar_id INTEGER, title TEXT, description TEXT,"
				+ " eventLocation TEXT, dtstart INTEGER, dtend INTEGER, duration TEXT, allDay INTEGER DEFAULT 0, rrule TEXT,"
				+ " rdate TEXT, exrule TEXT, exdate TEXT, eventTimezone TEXT, eventEndTimezone TEXT, eventColor INTEGER,"
				+ " availability INTEGER DEFAULT 0, accessLevel INTEGER DEFAULT 0, hasAlarm INTEGER DEFAULT 0,"
				+ " organizer TEXT, eventStatus INTEGER, deleted INTEGER DEFAULT 0)",
			"CREATE VIEW instances AS SELECT events._id AS _id, events._id AS event_id, dtstart AS begin, dtend AS end,"
				+ " title, calendar_id, calendar_displayName, account_name, account_type FROM events"
				+ " JOIN calendars ON calendars._id = events.calendar_id" };
	}

	@Override
	protected String[] target(List<String> segments) {
		if (segments.isEmpty()) return null;
		if (segments.get(0).equals("calendars")) return byId("calendars", "_id", segments, 1);
		if (segments.get(0).equals("events")) return byId("events", "_id", segments, 1);
		if (segments.size() == 4 && segments.get(0).equals("instances") && segments.get(1).equals("when"))
			return new String[] { "instances", "begin <= ? AND end >= ?", segments.get(3), segments.get(2) };
		return null;
	}
}
