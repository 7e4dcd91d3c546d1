/*
 * Message class whose dynamicMethod answers requests by number: an initialization flag, schema
 * info, a new instance, a builder and the shared default.
 */
package app.core;

/** Protocol message with a kind and a MessagePayload. */
public final class PayloadMessage extends GeneratedMessageBase {
  private static final PayloadMessage DEFAULT_INSTANCE = new PayloadMessage();

  // Message fields, read and written through the message schema.
  private int presenceBits;
  private int kind;
  private MessagePayload payload;

  static {
    // Registered when the class loads, so the base class can find the default instance by class.
    GeneratedMessageBase.registerDefaultInstance(PayloadMessage.class, DEFAULT_INSTANCE);
  }

  @Override
  public final Object dynamicMethod(int method) {
    // method - 1 shifts the numbers: method 1 returns the byte 1, 3 the schema info, 4 a new
    // message, 5 a builder and 6 the shared default. Method 2, and any number not listed, reaches
    // the default.
    switch (method - 1) {
      case 0:
        return (byte) 1;
      case 2: {
        Object[] objects = {"", "", EnumVerifiers.DEFAULT, ""};
        return new RawMessageInfo(DEFAULT_INSTANCE, "", objects);
      }
      case 3:
        return new PayloadMessage();
      case 4:
        return new ProtoBuilder(DEFAULT_INSTANCE);
      case 5:
        return DEFAULT_INSTANCE;
      default:
        // throw null raises a NullPointerException.
        throw null;
    }
  }
}
