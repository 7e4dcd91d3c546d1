package app.core;

/**
 * Where a ServiceController registers the services it knows.
 */
public interface ServiceRegistry {
}
