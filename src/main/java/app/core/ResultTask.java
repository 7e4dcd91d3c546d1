/*
 * Single-method task that computes and returns a result object.
 */
package app.core;

/**
 * Work that runs and answers a result.
 */
public interface ResultTask {
    Object runForResult();
}
