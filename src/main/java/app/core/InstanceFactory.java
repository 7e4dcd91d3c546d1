/*
 * A factory that is asked for a new object each time createInstance is called.
 */
package app.core;

/** Makes a new instance of a type. */
public interface InstanceFactory {
    Object createInstance();
}
