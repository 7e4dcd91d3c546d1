package app.core;

/**
 * Owner of a mode adapter.
 */
public interface AdapterHost {
}
