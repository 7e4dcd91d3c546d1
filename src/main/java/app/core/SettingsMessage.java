/*
 * Settings message with six int fields and two strings that start empty. Its dynamicMethod
 * supplies schema info, new instances, builders and the shared default instance.
 */
package app.core;

public final class SettingsMessage extends GeneratedMessageBase {
  private int bitField0_;
  
  private int mode_;
  
  private int depth_;
  
  private int width_;
  
  private int height_;
  
  private int size_;
  
  private int offset_;
  
  private String title_ = "";
  
  private String label_ = "";
  
  private static final SettingsMessage DEFAULT_INSTANCE;
  
  @Override
  public final Object dynamicMethod(int method) {
    // The codes match RequestMessage: 1 gives byte 1, 3 schema info, 4 a new instance, 5 a builder
    // and 6 the default.
    switch (method - 1) {
      case 0:
        return (byte)1;
      case 2:
        return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[] { "", "", EnumVerifiers.modeVerifier, "", "", "", "", EnumVerifiers.widthVerifier, "", "", EnumVerifiers.sizeVerifier, "", EnumVerifiers.offsetVerifier });
      case 3:
        return new SettingsMessage();
      case 4:
        return new ProtoBuilder(DEFAULT_INSTANCE);
      case 5:
        return DEFAULT_INSTANCE;
    } 
    throw null;
  }
  
  static {
    // The default instance is created and registered once, when the class loads.
    SettingsMessage defaultInstance = new SettingsMessage();
    DEFAULT_INSTANCE = defaultInstance;
    GeneratedMessageBase.registerDefaultInstance(SettingsMessage.class, defaultInstance);
  }
}
