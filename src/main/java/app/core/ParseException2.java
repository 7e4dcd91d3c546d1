package app.core;

/**
 * An SMB message that cannot be decoded (bad length, signature or field).
 */
public class ParseException2 extends Exception {
    public ParseException2(String message) {
        super(message);
    }
}
