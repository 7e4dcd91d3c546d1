package app.core;

import java.util.Set;

/**
 * Upload scheduling of one priority: the base delay, the longest delay allowed, and the
 * conditions to wait for (all in milliseconds).
 */
public final class PriorityConfig {
    public final long delta;
    public final long maxAllowedDelay;
    public final Set<ScheduleFlag> flags;

    public PriorityConfig(long delta, long maxAllowedDelay, Set<ScheduleFlag> flags) {
        this.delta = delta;
        this.maxAllowedDelay = maxAllowedDelay;
        this.flags = flags;
    }
}
