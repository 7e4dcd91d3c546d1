/*
 * Message with five optional fields. Each static setter writes one field and sets that field's bit
 * in presenceBits: sequence 1, message 2, kind 4, label 8, size 16. dynamicMethod returns the
 * shared default instance, a new instance, a builder, or the message metadata, depending on the
 * code it is given.
 */
package app.core;

public final class ProtoRequest extends GeneratedMessageBase {
    private static final ProtoRequest defaultInstance;
    private int presenceBits;
    private String message = "";
    private int sequence;
    private int kind;
    private String label = "";
    private int size;

    static {
        // The default instance is registered once, when the class is initialized, so newBuilder
        // always has an instance to start from.
        ProtoRequest instance = new ProtoRequest();
        GeneratedMessageBase.registerDefaultInstance(ProtoRequest.class, instance);
        defaultInstance = instance;
    }

    public static void setLabel(ProtoRequest request, String value) {
        request.presenceBits |= 8;
        request.label = value;
    }

    public static void setMessage(ProtoRequest request, String value) {
        // Throws NullPointerException on a null value before presenceBits or message change.
        value.getClass();
        request.presenceBits |= 2;
        request.message = value;
    }

    public static void setSize(ProtoRequest request, int value) {
        request.presenceBits |= 16;
        request.size = value;
    }

    public static void setKind(ProtoRequest request, int value) {
        // Stores the value as converted by EnumNumbers.toNumber, not the raw argument.
        request.kind = EnumNumbers.toNumber(value);
        request.presenceBits |= 4;
    }

    public static void setSequence(ProtoRequest request, int value) {
        request.presenceBits |= 1;
        request.sequence = value;
    }

    public static ProtoRequestBuilder newBuilder() {
        return (ProtoRequestBuilder) defaultInstance.createBuilder();
    }

    @Override
    public final Object dynamicMethod(int method) {
        // Codes are offset by one: 1 returns byte 1, 3 the field metadata, 4 a new message, 5 a
        // builder over the default instance, and 6 the default instance.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2: {
                Object[] fields = new Object[]{"", "", "", "", EnumVerifiers.requestKindVerifier, "", ""};
                return new RawMessageInfo(defaultInstance,
                        "",
                        fields);
            }
            case 3:
                return new ProtoRequest();
            case 4:
                return new ProtoRequestBuilder(defaultInstance);
            case 5:
                return defaultInstance;
            default:
                throw null;
        }
    }
}
