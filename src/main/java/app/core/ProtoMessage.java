/*
 * Defines a message type whose shared default instance is registered with the base class when the
 * class loads. dynamicMethod answers the base's numbered requests with that default, a fresh
 * instance, a builder or schema info.
 */
package app.core;

/**
 * Protocol buffer message with an int and a boolean field.
 */
public final class ProtoMessage extends GeneratedMessageBase {
    private static final ProtoMessage DEFAULT_INSTANCE = new ProtoMessage();
    private int presenceBits;
    private boolean flagValue;

    static {
        GeneratedMessageBase.registerDefaultInstance(
                ProtoMessage.class, DEFAULT_INSTANCE);
    }

    /** Performs the generated-code operation selected by its index. */
    @Override
    public final Object dynamicMethod(
            int methodToInvoke) {
        // Index 1 returns byte 1, 3 schema info, 4 a new message, 5 a builder and 6 the default;
        // any other index reaches throw null, which raises NullPointerException.
        switch (methodToInvoke - 1) {
            case 0: return (byte) 1;
            case 2: {
                Object[] objects = new Object[] {
                        "",
                        "",
                };
                return new RawMessageInfo(
                        DEFAULT_INSTANCE, "", objects);
            }
            case 3: {
                return new ProtoMessage();
            }
            case 4: {
                return new ProtoBuilder(DEFAULT_INSTANCE);
            }
            case 5: {
                return DEFAULT_INSTANCE;
            }
        }
        throw null;
    }
}
