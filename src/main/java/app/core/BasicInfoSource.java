/*
 * Answers whether a message class is supported. Only a kind-0 instance, such as GENERATED, looks
 * for a getDefaultInstance method; every other kind rejects all classes.
 */
package app.core;

/**
 * The built-in message info sources, by kind: GENERATED knows the generated (lite) message
 * classes, which have a static getDefaultInstance(); any other kind (the fallback used when the
 * full protobuf runtime is absent) knows none.
 */
public final class BasicInfoSource implements MessageInfoSource {
    public static final BasicInfoSource GENERATED = new BasicInfoSource(0);

    public final int kind;

    public BasicInfoSource(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean isSupported(Class<?> messageType) {
        if (kind != 0) {
            return false;
        }
        try {
            // getDeclaredMethod looks only at methods the class itself declares, here with no
            // parameters and any visibility; an inherited one does not count.
            messageType.getDeclaredMethod("getDefaultInstance");
            return true;
        } catch (NoSuchMethodException e) {
            return false;
        }
    }
}
