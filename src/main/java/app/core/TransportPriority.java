package app.core;

/**
 * Priority of an event waiting to be uploaded.
 */
public enum TransportPriority {
    DEFAULT,
    VERY_LOW,
    HIGHEST
}
