package app.core;

/**
 * Schema of a generated message as its case 3 gives it: the default instance, the encoded field
 * info and the objects it refers to (field names, message classes, enum verifiers).
 */
public final class ProtoRaw {
    public final GeneratedMessageBase defaultInstance;
    public final String info;
    public final Object[] objects;

    public ProtoRaw(GeneratedMessageBase defaultInstance, String info, Object[] objects) {
        this.defaultInstance = defaultInstance;
        this.info = info;
        this.objects = objects;
    }
}
