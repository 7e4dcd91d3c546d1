/*
 * A single-method test that callers apply to each object they hold.
 */
package app.core;

/** Decides whether an object is kept. */
public interface ObjectPredicate {
    boolean test(Object o);
}
