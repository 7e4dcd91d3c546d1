/*
 * Immutable holder of a message's default instance, its encoded field-info string and the objects
 * that string refers to.
 */
package app.core;

/**
 * Schema of a generated message as its case 3 gives it: the default instance, the encoded field
 * info and the objects it refers to (field names, message classes, enum verifiers).
 */
public final class RawMessageInfo {
    public final GeneratedMessageBase defaultInstance;
    public final String info;
    /**
     * The array reference is stored as given, so holder and caller share one array.
     */
    public final Object[] objects;

    public RawMessageInfo(GeneratedMessageBase defaultInstance, String info, Object[] objects) {
        this.defaultInstance = defaultInstance;
        this.info = info;
        this.objects = objects;
    }
}
