/*
 * One-method test that decides whether a given KeyRecord matches.
 */
package app.core;

public interface KeyFilter {
    boolean matches(KeyRecord key);
}
