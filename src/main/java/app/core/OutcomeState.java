package app.core;

/**
 * Outcome of an ad request that did not succeed (error, timeout, cancellation...).
 */
public interface OutcomeState {
}
