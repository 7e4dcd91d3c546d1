/*
 * Holds the picked days as a mutable set of Calendar objects. Membership follows Calendar.equals,
 * so the time and the zone count too.
 */
package app.core;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

/** Days selected in a date picker. */
public final class DatePickerState {
    public final Set<Calendar> selectedDays = new HashSet<>();
}
