/*
 * Holds the DatePickerState whose selected days mark the days to leave out.
 */
package app.core;

/** Keeps the days that are not selected in its picker. */
public final class DayFilter {
    public final DatePickerState picker;

    public DayFilter(DatePickerState picker) {
        this.picker = picker;
    }
}
