/*
 * Callback run as one database transaction; runTransaction returns its result.
 */
package app.core;

/** Work that runs in one database transaction and returns its result. */
public interface GuardedWork {
    Object runTransaction();
}
