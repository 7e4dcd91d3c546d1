/*
 * Pairs each duration unit with its java.util.concurrent.TimeUnit, in order from nanoseconds to
 * days.
 */
package app.core;

import java.util.concurrent.TimeUnit;

/**
 * Units of a duration, each with its TimeUnit.
 */
public enum TimeUnitWrapper {
    NANOSECONDS(TimeUnit.NANOSECONDS),
    MICROSECONDS(TimeUnit.MICROSECONDS),
    MILLISECONDS(TimeUnit.MILLISECONDS),
    SECONDS(TimeUnit.SECONDS),
    MINUTES(TimeUnit.MINUTES),
    HOURS(TimeUnit.HOURS),
    DAYS(TimeUnit.DAYS);

    public final TimeUnit timeUnit;

    TimeUnitWrapper(TimeUnit timeUnit) {
        this.timeUnit = timeUnit;
    }
}
