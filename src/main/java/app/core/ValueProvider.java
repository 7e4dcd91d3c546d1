/*
 * Supplies one object on each call to get, which takes no arguments.
 */
package app.core;

public interface ValueProvider {
    public Object get();
}
