/*
 * Thread-safe map from key class to key type that refuses a second, different key type for the
 * same class.
 */
package app.core;

import java.util.HashMap;
import java.util.Map;

/** Collects key types by key class; one key class has one key type. */
public final class RegistryBuilder {
    private final Map<Class<?>, KeyTypeEntry> keyTypes = new HashMap<>();

    public synchronized RegistryBuilder register(KeyTypeEntry keyType) {
        KeyTypeEntry known = keyTypes.putIfAbsent(keyType.keyClass, keyType);
        // Registering the same instance again is allowed; another instance for a taken class
        // throws, and the first one stays.
        if (known != null && known != keyType) {
            throw new IllegalStateException("Another key type is registered for " + keyType.keyClass.getName());
        }
        return this;
    }
}
