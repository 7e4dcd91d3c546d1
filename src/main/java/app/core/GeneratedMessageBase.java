/*
 * Base for lite protocol messages. A concurrent class-to-instance map holds one default instance
 * per message type, filled by each message's registration or lazily here. dynamicMethod answers
 * the generated operations by number for messages without fields, and createBuilder and toString
 * are built on it and on MessageTextFormat. invokeMethod calls reflective accessors and unwraps
 * what they throw.
 */
package app.core;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Base of the generated (lite) protocol messages. Each message registers its default instance
 * and answers the generated-code operations through dynamicMethod, numbered as the messages'
 * switch does: 1 is-initialized, 3 message info, 4 new instance, 5 new builder, 6 default
 * instance.
 */
public abstract class GeneratedMessageBase {
    /**
     * A ConcurrentHashMap lets lookups and registrations from different threads go ahead without a
     * lock.
     */
    private static final Map<Class<?>, GeneratedMessageBase> DEFAULT_INSTANCES = new ConcurrentHashMap<>();

    /** Fields read from the wire whose numbers the message does not know; null when there are none. */
    public UnknownFieldSet unknownFields;

    public static void registerDefaultInstance(Class<?> type, GeneratedMessageBase instance) {
        DEFAULT_INSTANCES.put(type, instance);
    }

    /**
     * The registered default instance of type. Loading the class runs its registration; a message
     * without one (no fields of its own) gets a new instance as its default.
     */
    public static <T extends GeneratedMessageBase> T getDefaultInstance(Class<T> type) {
        GeneratedMessageBase instance = DEFAULT_INSTANCES.get(type);
        if (instance == null) {
            try {
                // Loading with initialization runs the class's static initializer, where a message
                // registers itself; the lookup is then repeated.
                Class.forName(type.getName(), true, type.getClassLoader());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("Class initialization cannot fail.", e);
            }
            instance = DEFAULT_INSTANCES.get(type);
        }
        if (instance == null) {
            try {
                instance = type.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("No default instance of " + type.getName(), e);
            }
            // putIfAbsent makes racing callers agree: a thread that loses the race drops its new
            // instance and returns the one already stored.
            GeneratedMessageBase known = DEFAULT_INSTANCES.putIfAbsent(type, instance);
            if (known != null) {
                instance = known;
            }
        }
        return type.cast(instance);
    }

    /**
     * The operations of a message that declares no fields; the generated messages override it.
     */
    public Object dynamicMethod(int method) {
        Class<? extends GeneratedMessageBase> type = getClass();
        switch (method) {
            case 1:
                // A message with no fields has nothing required, so it is always reported as
                // initialized (byte 1).
                return (byte) 1;
            case 3:
                // An empty info string and no objects describe a message with no fields.
                return new RawMessageInfo(getDefaultInstance(type), "", new Object[0]);
            case 4:
                try {
                    return type.getDeclaredConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Cannot create " + type.getName(), e);
                }
            case 5:
                // The builder starts from the default instance of the runtime class, so a subclass
                // that does not override this still gets a builder of its own type.
                return new ProtoBuilder(getDefaultInstance(type));
            case 6:
                return getDefaultInstance(type);
            default:
                throw new UnsupportedOperationException("Method " + method);
        }
    }

    /** A new builder of this message's type, as the message's own case 5 makes it. */
    public final ProtoBuilder createBuilder() {
        // The cast needs any override of case 5 to keep returning a ProtoBuilder, or this throws
        // ClassCastException.
        return (ProtoBuilder) dynamicMethod(5);
    }

    /** Calls a generated accessor; its own runtime exceptions and errors pass through unchanged. */
    public static Object invokeMethod(Method method, Object target) {
        try {
            return method.invoke(target);
        } catch (IllegalAccessException e) {
            throw new RuntimeException("Couldn't use Java reflection to implement protocol message reflection.", e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException("Unexpected exception thrown by generated accessor method.", cause);
        }
    }

    /** The message in text format, after a comment line naming the object. */
    @Override
    public String toString() {
        // Object.toString gives the class name and hash for the first line, and appendMessage
        // writes the message body after it.
        StringBuilder sb = new StringBuilder("# ").append(super.toString());
        MessageTextFormat.appendMessage(this, sb, 0);
        return sb.toString();
    }
}
