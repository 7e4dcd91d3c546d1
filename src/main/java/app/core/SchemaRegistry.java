package app.core;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide cache of protobuf message schemas, by message class.
 */
public final class SchemaRegistry {
    public static final SchemaRegistry INSTANCE = new SchemaRegistry();

    public final ConcurrentHashMap<Class<?>, Object> schemas = new ConcurrentHashMap<>();

    private SchemaRegistry() {
    }
}
