/*
 * A message with no fields, whose single default instance is registered with GeneratedMessageBase
 * when the class loads.
 */
package app.core;

/** Protocol message without fields; its builder is the one of ConfigMessage. */
public final class EmptyMessage extends GeneratedMessageBase {
    private static final EmptyMessage defaultInstance;

    static {
        EmptyMessage instance = new EmptyMessage();
        GeneratedMessageBase.registerDefaultInstance(EmptyMessage.class, instance);
        defaultInstance = instance;
    }

    @Override
    public final Object dynamicMethod(int method) {
        // The switch is on method - 1, so method 1 returns the byte 1, method 3 a RawMessageInfo
        // over the default instance, method 4 a new instance, method 5 a ConfigMessageBuilder and
        // method 6 the shared default instance.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new RawMessageInfo(defaultInstance, "", null);
            case 3:
                return new EmptyMessage();
            case 4:
                return new ConfigMessageBuilder(defaultInstance);
            case 5:
                return defaultInstance;
            default:
                throw null;
        }
    }
}
