package app.core;

/**
 * Told of the state changes of a ServiceController's service.
 */
public interface ServiceListener {
}
