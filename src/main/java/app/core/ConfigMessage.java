/*
 * A message type on GeneratedMessageBase whose dynamicMethod answers numbered requests. Request 1
 * returns the byte 1, 3 returns a RawMessageInfo over the default instance, 4 a new empty message,
 * 5 a ConfigMessageBuilder and 6 the shared default instance.
 */
package app.core;

public final class ConfigMessage extends GeneratedMessageBase {
    private static final ConfigMessage  defaultInstance = new ConfigMessage();
    private ConfigDataSource dataSource;
    private ConfigHeader header;
    private int               flags;
    private int               version;

    static {
        // Registers the default instance when the class loads, before any dynamicMethod call can
        // return it.
        GeneratedMessageBase.registerDefaultInstance(ConfigMessage.class, defaultInstance);
    }



    @Override
    public final Object dynamicMethod(final int method) {
        switch (method - 1) {
            case 0: {
                return (byte)1;
            }
            case 2: {
                final Object[] array = {"", "", "", EnumVerifiers.configValueVerifier, ""};
                return new RawMessageInfo(ConfigMessage.defaultInstance, "", array);
            }
            case 3: {
                return new ConfigMessage();
            }
            case 4: {
                return new ConfigMessageBuilder(ConfigMessage.defaultInstance);
            }
            case 5: {
                return ConfigMessage.defaultInstance;
            }
            default: {
                // Request 2 and any number outside 1 to 6 reach here; throw null raises a
                // NullPointerException.
                throw null;
            }
        }
    }
}
