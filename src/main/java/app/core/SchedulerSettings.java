package app.core;

import java.util.Map;

/**
 * Upload scheduling settings: a clock and one PriorityConfig per priority.
 */
public final class SchedulerSettings {
    public final ClockAdapter clock;
    public final Map<TransportPriority, PriorityConfig> values;

    public SchedulerSettings(ClockAdapter clock, Map<TransportPriority, PriorityConfig> values) {
        this.clock = clock;
        this.values = values;
    }
}
