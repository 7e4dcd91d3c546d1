/*
 * Holds an event store and a scheduler; both fields are public and start null until someone
 * assigns them.
 */
package app.core;

/**
 * Stores events of the transport and schedules their upload: the event store, and the scheduler
 * that runs uploads of a transport context.
 */
public class BaseSource {
    public EventStore eventStore;
    public WorkScheduler scheduler;

    /** Schedules the upload of one transport context. */
    public interface WorkScheduler {
        void schedule(TransportContext context, int attemptNumber, boolean force);
    }
}
