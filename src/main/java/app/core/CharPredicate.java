/*
 * Single-method test; callers decide what counts as a separator.
 */
package app.core;

/** Decides whether a character is a separator. */
public interface CharPredicate {
    boolean matches(char c);
}
