/*
 * Holds the clock and the per-priority config values used to schedule uploads; both are stored as
 * given, so the map is shared with the caller, not copied.
 */
package app.core;

import com.google.android.datatransport.Priority;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig;
import com.google.android.datatransport.runtime.time.Clock;

import java.util.Map;

/**
 * Upload scheduling settings: a clock and one SchedulerConfig.ConfigValue per priority.
 */
public final class SchedulerSettings {
    public final Clock clock;
    public final Map<Priority, SchedulerConfig.ConfigValue> values;

    public SchedulerSettings(Clock clock, Map<Priority, SchedulerConfig.ConfigValue> values) {
        this.clock = clock;
        this.values = values;
    }
}
