package app.core;

public final class ProtoMessage4 extends GeneratedMessageBase {
  private static final ProtoMessage4 DEFAULT_INSTANCE = new ProtoMessage4();

  // Message fields, read and written through the message schema.
  private int presenceBits;
  private int kind;
  private MessagePayload payload;

  static {
    GeneratedMessageBase.registerDefaultInstance(ProtoMessage4.class, DEFAULT_INSTANCE);
  }

  @Override
  public final Object dynamicMethod(int method) {
    int index = method - 1;
    switch (index) {
      case 0:
        return (byte) 1;
      case 2: {
        Object[] objects = {"", "", EnumVerifiers.DEFAULT, ""};
        ProtoMessage4 defaultInstance = ProtoMessage4.DEFAULT_INSTANCE;
        return new RawMessageInfo(defaultInstance, "", objects);
      }
      case 3:
        return new ProtoMessage4();
      case 4:
        return new ProtoBuilder(ProtoMessage4.DEFAULT_INSTANCE);
      case 5:
        return ProtoMessage4.DEFAULT_INSTANCE;
      default:
        throw null;
    }
  }
}
