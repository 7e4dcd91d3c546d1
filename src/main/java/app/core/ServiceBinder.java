package app.core;

/**
 * Binds to the service that a ServiceController drives.
 */
public interface ServiceBinder {
}
