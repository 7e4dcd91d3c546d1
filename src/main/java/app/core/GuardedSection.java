/*
 * Callback whose storeEvent runs under the event store's guard and returns a result.
 */
package app.core;

/** Work that runs inside the event store's guard and returns its result. */
public interface GuardedSection {
    Object storeEvent();
}
