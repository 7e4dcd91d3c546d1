package app.core;

/**
 * Key of an element of a ContextSet; an element is found by its key.
 */
public interface ContextKey {
}
