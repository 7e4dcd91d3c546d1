package app.core;

/**
 * Cache of service answers kept by a ServiceController.
 */
public interface ServiceCache {
}
