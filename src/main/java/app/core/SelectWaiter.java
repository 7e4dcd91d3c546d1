package app.core;

/** A select clause waiting in a channel slot. */
public interface SelectWaiter {
}
