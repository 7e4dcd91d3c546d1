/*
 * A checked exception with only a message, so every caller must catch or declare it.
 */
package app.core;

/**
 * Reading an SMB buffer ran past its data.
 */
public class BufferReadException extends Exception {
    public BufferReadException(String message) {
        super(message);
    }
}
