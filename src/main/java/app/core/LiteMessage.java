/*
 * Defines a message type holding a string value and a bit field; a static block builds its one
 * shared default instance and registers it with GeneratedMessageBase under this class.
 */
package app.core;

public final class LiteMessage extends GeneratedMessageBase {
    private static final LiteMessage DEFAULT_INSTANCE;

    static {
        LiteMessage defaultInstance;
        defaultInstance = new LiteMessage();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageBase.registerDefaultInstance(LiteMessage.class, defaultInstance);
    }

    // message fields, accessed through the message info
    private String value;
    private int bitField;

    public LiteMessage() {
        this.value = "";
    }

    @Override
    public final Object dynamicMethod(int method) {
        // Switches on method minus one: 1 returns byte 1, 3 the message info over the default
        // instance, 4 a new empty message, 5 a builder, 6 the default instance; 2 and any other
        // value throw.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objects;
                objects = new Object[2];
                objects[0] = "";
                objects[1] = "";
                return new RawMessageInfo(LiteMessage.DEFAULT_INSTANCE, "", objects);

            case 3:
                return new LiteMessage();

            case 4:
                return new ProtoBuilder(LiteMessage.DEFAULT_INSTANCE);

            case 5:
                return LiteMessage.DEFAULT_INSTANCE;
            default:
                throw null;
        }
    }
}
