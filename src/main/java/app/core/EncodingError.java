/*
 * An unchecked exception that carries only a message, so encoders can throw it without declaring
 * it.
 */
package app.core;

/** A value could not be encoded (no encoder for its type). */
public class EncodingError extends RuntimeException {
    public EncodingError(String message) {
        super(message);
    }
}
