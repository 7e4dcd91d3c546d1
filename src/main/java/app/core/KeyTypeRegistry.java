package app.core;

/** A key type to register: its key class, the class of its key type and the factory of its objects. */
public final class KeyTypeRegistry {
    public final Class<?> keyClass;
    public final Class<?> keyTypeClass;
    public final ParamsFactory factory;

    public KeyTypeRegistry(Class<?> keyClass, Class<?> keyTypeClass, ParamsFactory factory) {
        this.keyClass = keyClass;
        this.keyTypeClass = keyTypeClass;
        this.factory = factory;
    }
}
