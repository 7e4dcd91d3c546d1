/*
 * Holds the three registration values as final fields set once in the constructor; the factory is
 * kept as passed and not called here.
 */
package app.core;

/** A key type to register: its key class, the class of its key type and the factory of its objects. */
public final class KeyTypeEntry {
    public final Class<?> keyClass;
    public final Class<?> keyTypeClass;
    public final ParamsFactory factory;

    public KeyTypeEntry(Class<?> keyClass, Class<?> keyTypeClass, ParamsFactory factory) {
        this.keyClass = keyClass;
        this.keyTypeClass = keyTypeClass;
        this.factory = factory;
    }
}
