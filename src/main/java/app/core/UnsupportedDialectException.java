/*
 * A checked exception with a fixed message, so callers must catch or declare it.
 */
package app.core;

/**
 * A packet of an SMB dialect that is not handled (SMB1).
 */
public class UnsupportedDialectException extends Exception {
    public UnsupportedDialectException() {
        super("SMBv1 is not supported");
    }
}
