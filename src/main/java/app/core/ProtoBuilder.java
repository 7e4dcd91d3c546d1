/*
 * Builder base for generated messages: it keeps the default instance and a working instance
 * obtained from it. copyInstance makes a second builder through the default instance, then copies
 * every instance field of the working message into it by reflection.
 */
package app.core;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Builder of a generated message: holds a new instance of the message type, made from the
 * message's default instance.
 */
public class ProtoBuilder {
    public final GeneratedMessageBase defaultInstance;
    /**
     * The message being built; ProtoInstanceBuilder hands it out as it is.
     */
    public GeneratedMessageBase instance;

    public ProtoBuilder(GeneratedMessageBase defaultInstance) {
        this.defaultInstance = defaultInstance;
        // The working instance comes from the default instance's dynamicMethod(4); the default
        // instance itself is not changed by the builder.
        this.instance = (GeneratedMessageBase) defaultInstance.dynamicMethod(4);
    }

    /** A new builder of the same message type whose message has this builder's field values. */
    public final ProtoBuilder copyInstance() {
        // dynamicMethod(5) must return a ProtoBuilder for the same message type, or this cast
        // fails.
        ProtoBuilder copy = (ProtoBuilder) defaultInstance.dynamicMethod(5);
        try {
            // Walks from the message class up to Object, so inherited and private fields are
            // copied too; static fields are skipped.
            for (Class<?> type = instance.getClass(); type != Object.class; type = type.getSuperclass()) {
                for (Field field : type.getDeclaredFields()) {
                    if (!Modifier.isStatic(field.getModifiers())) {
                        field.setAccessible(true);
                        // A shallow copy: arrays and nested objects are shared between the two
                        // messages.
                        field.set(copy.instance, field.get(instance));
                    }
                }
            }
        } catch (IllegalAccessException e) {
            // Rethrown unchecked, with the message class named.
            throw new IllegalStateException("Cannot copy " + instance.getClass().getName(), e);
        }
        return copy;
    }
}
