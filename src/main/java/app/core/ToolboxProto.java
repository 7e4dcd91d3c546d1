/*
 * A message type whose single default instance is registered when the class loads. dynamicMethod
 * answers requests by number: method 1 gives byte 1, 3 the message info built over the default
 * instance, 4 a new empty message, 5 a builder and 6 the default instance.
 */
package app.core;

public final class ToolboxProto extends GeneratedMessageBase {
  private static final ToolboxProto DEFAULT_INSTANCE = new ToolboxProto();
  private int bitField0_;
  private FieldValue field10_;
  private ProtoInstance field20_;
  private MessageValue field30_;
  private int field40_;

  static {
    GeneratedMessageBase.registerDefaultInstance(ToolboxProto.class, DEFAULT_INSTANCE);
  }

  @Override
  public final Object dynamicMethod(int method) {
    switch (method - 1) {
      case 0:
        return (byte) 1;
      case 2:
        Object[] objects = new Object[] {"", "", "", "", "", EnumVerifiers.toolboxFieldVerifier};
        ToolboxProto defaultInstance = DEFAULT_INSTANCE;
        return new RawMessageInfo(defaultInstance, "", objects);
      case 3:
        return new ToolboxProto();
      case 4:
        return new ProtoBuilder(DEFAULT_INSTANCE);
      case 5:
        return DEFAULT_INSTANCE;
      default:
        throw null;
    }
  }
}
