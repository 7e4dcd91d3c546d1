/*
 * A checked exception thrown when a wire message runs out of bytes or cannot be decoded.
 */
package app.core;

/** A wire message that cannot be read. */
public class PacketException extends Exception {
    public PacketException(String message) {
        super(message);
    }
}
