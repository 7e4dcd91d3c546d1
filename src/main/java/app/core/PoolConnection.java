package app.core;

/** A connection held by a pool entry. */
public interface PoolConnection {
}
