/*
 * Names the two ways a subscriber can receive events.
 */
package app.core;

/** How a subscriber gets its events. */
public enum DeliveryMode {
    Synchronously,
    Asynchronously
}
