/*
 * Plain holder filled when events are listed for a clear; CalendarEventAdapter fills date from
 * begin when it is null.
 */
package app.core;

import java.util.Calendar;

/**
 * One calendar event instance as listed before a clear: its start, title, calendar name, whether
 * the app may delete it, and the day it falls on (date pickers match it against picked days).
 */
public final class CalendarEvent {
    public long begin;
    public String title;
    public String calendarName;
    public boolean deletable;
    public Calendar date;
}
