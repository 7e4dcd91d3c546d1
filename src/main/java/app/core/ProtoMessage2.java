package app.core;

public final class ProtoMessage2 extends GeneratedMessageBase {
    private static final ProtoMessage2 defaultInstance;

    static {
        ProtoMessage2 instance = new ProtoMessage2();
        GeneratedMessageBase.registerDefaultInstance(ProtoMessage2.class, instance);
        defaultInstance = instance;
    }

    @Override
    public final Object dynamicMethod(int i) {
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new RawMessageInfo(defaultInstance, "", null);
            case 3:
                return new ProtoMessage2();
            case 4:
                return new ConfigMessageBuilder(defaultInstance);
            case 5:
                return defaultInstance;
            default:
                throw null;
        }
    }
}
