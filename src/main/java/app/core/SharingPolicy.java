package app.core;

/**
 * When a shared flow starts and stops sharing (eagerly, lazily...).
 */
public interface SharingPolicy {
}
