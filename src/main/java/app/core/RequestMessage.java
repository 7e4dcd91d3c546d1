/*
 * Request message with a kind code, a count value and one slot holding either a primary or a
 * secondary payload. The static setters change an instance in place, and dynamicMethod supplies
 * GeneratedMessageBase with schema info, instances, builders and the shared default.
 */
package app.core;

public final class RequestMessage extends GeneratedMessageBase {
  /**
   * Presence bits: 1 marks the kind code as set, 2 the count value.
   */
  private int bitField0_;
  
  private int kindCode_;
  
  private int countValue_;
  
  /**
   * Slot tag: 0 means empty, 3 a PrimaryPayload, 4 a SecondaryPayload; setting one payload
   * replaces the other.
   */
  private int oneofCase_ = 0;
  
  private Object oneofValue_;
  
  private static final RequestMessage DEFAULT_INSTANCE;
  
  public static void setCountValue(RequestMessage message, CountValue count) {
    message.countValue_ = count.value;
    message.bitField0_ |= 2;
  }
  
  public static void setSecondaryPayload(RequestMessage message, SecondaryPayload payload) {
    message.oneofValue_ = payload;
    message.oneofCase_ = 4;
  }
  
  public static void setPrimaryPayload(RequestMessage message, PrimaryPayload payload) {
    message.oneofValue_ = payload;
    message.oneofCase_ = 3;
  }
  
  public static void setKindCode(RequestMessage message, int kind) {
    // Stores one less than the argument, so kind 3 is kept as 2.
    message.kindCode_ = kind - 1;
    message.bitField0_ |= 1;
  }
  
  public final SecondaryPayload getSecondaryPayload() {
    if (this.oneofCase_ == 4)
      return (SecondaryPayload)this.oneofValue_; 
    // Returns the default payload, never null, when the slot holds anything else.
    return SecondaryPayload.getDefaultInstance();
  }
  
  @Override
  public final Object dynamicMethod(int method) {
    // Dispatch is on method minus one: 1 gives byte 1, 3 schema info, 4 a new instance, 5 a
    // builder, 6 the default.
    switch (method - 1) {
      case 0:
        return (byte)1;
      case 2:
        return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[] { "", "", "", "", EnumVerifiers.kindVerifier, NestedMessage.class, PrimaryPayload.class, SecondaryPayload.class, "", EnumVerifiers.countVerifier });
      case 3:
        return new RequestMessage();
      case 4:
        return new RequestMessageBuilder(DEFAULT_INSTANCE);
      case 5:
        return DEFAULT_INSTANCE;
    } 
    throw null;
  }
  
  public static RequestMessageBuilder newBuilder() {
    return (RequestMessageBuilder)DEFAULT_INSTANCE.createBuilder();
  }
  
  static {
    RequestMessage defaultInstance = new RequestMessage();
    DEFAULT_INSTANCE = defaultInstance;
    GeneratedMessageBase.registerDefaultInstance(RequestMessage.class, defaultInstance);
  }
}
