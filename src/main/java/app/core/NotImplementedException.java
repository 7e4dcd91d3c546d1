package app.core;

/**
 * An operation this code does not implement.
 */
public class NotImplementedException extends UnsupportedOperationException {
    public NotImplementedException() {
        super("Not implemented");
    }
}
