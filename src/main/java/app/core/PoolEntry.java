/*
 * Holds one pooled connection entry: its operator, route, lease tracker and current connection. It
 * also holds an expiry time computed once at construction and a deadline that starts at that
 * value.
 */
package app.core;

import java.util.concurrent.TimeUnit;

public final class PoolEntry {
    public volatile Object state;
    public final ConnectionOperator operator;
    public final LeaseTracker leaseTracker;
    public volatile Route route;
    public volatile PoolConnection connection;
    public final long expiresAt;
    public long deadline;

    public PoolEntry(ConnectionOperator operator, Route route, long timeout, TimeUnit unit) {
        // The operator is checked before any field is set, while the route is checked only after
        // it has been stored.
        FileIo.notNull(operator, "Connection operator");
        this.operator = operator;
        this.leaseTracker = new LeaseTracker();
        this.route = route;
        this.connection = null;
        FileIo.notNull(route, "HTTP route");
        long now = System.currentTimeMillis();
        // A non-positive timeout means the entry never expires
        if (timeout > 0L) {
            // For example, a 30 SECONDS timeout with now=1000 gives expiresAt=31000.
            this.expiresAt = unit.toMillis(timeout) + now;
        } else {
            this.expiresAt = Long.MAX_VALUE;
        }
        this.deadline = this.expiresAt;
    }
}
