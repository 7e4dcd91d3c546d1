package app.core;

public final class WrappedException extends RuntimeException {
    public WrappedException(String s) {
        super(s);
    }
}
