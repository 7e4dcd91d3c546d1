/*
 * Has one static helper; the number comes first among the arguments but last in the result.
 */
package app.core;

/**
 * Builds short messages.
 */
public final class MessageText {
    private MessageText() {
    }

    /** The text followed by the number, e.g. ("Unknown visibility ", 5) gives "Unknown visibility 5". */
    public static String concat(int value, String text) {
        return text + value;
    }
}
