/*
 * Implementers answer per message class with a plain yes or no.
 */
package app.core;

/**
 * Tells whether schema information can be had for a protobuf message class.
 */
public interface MessageInfoSource {
    boolean isSupported(Class<?> messageType);
}
