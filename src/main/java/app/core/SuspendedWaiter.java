package app.core;

/** A suspended sender or receiver waiting in a channel slot. */
public interface SuspendedWaiter {
}
