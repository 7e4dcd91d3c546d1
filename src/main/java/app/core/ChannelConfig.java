/*
 * Reads a default buffer size once, at class load, from a system property.
 */
package app.core;

public final class ChannelConfig {
    public static final ChannelConfig INSTANCE = new ChannelConfig();
    public static final int DEFAULT_BUFFER;

    static {
        DEFAULT_BUFFER = (int) FileUtils.readSystemProperty("kotlinx.coroutines.channels.defaultBuffer", 64, 1, 2147483646);
    }
}
