package app.core;

/** Tracks the lease state of a pool entry. */
public final class LeaseTracker {
}
