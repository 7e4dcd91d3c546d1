/*
 * Checked exception that carries only a message describing the decode failure.
 */
package app.core;

/**
 * An SMB message that cannot be decoded (bad length, signature or field).
 */
public class SmbParseException extends Exception {
    public SmbParseException(String message) {
        super(message);
    }
}
