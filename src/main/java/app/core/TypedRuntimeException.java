/*
 * An unchecked exception that carries a numeric kind beside its message, so handlers can tell
 * failures apart without parsing text.
 */
package app.core;

/**
 * A runtime failure of a kind: 0 is a property read before it was set.
 */
public class TypedRuntimeException extends RuntimeException {
    public final int kind;

    public TypedRuntimeException(String message, int kind) {
        super(message);
        this.kind = kind;
    }
}
