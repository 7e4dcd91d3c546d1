/*
 * Supplies an object on each get call; implementations decide what it builds.
 */
package app.core;

/**
 * Builds an object on demand.
 */
public interface ObjectFactory {
    Object get();
}
