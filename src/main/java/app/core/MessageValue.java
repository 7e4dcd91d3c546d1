package app.core;

/**
 * Protocol message: a message field of ToolboxProto. Its own fields are not in the bundled
 * messages, so it has none and uses the base operations.
 */
public final class MessageValue extends GeneratedMessageBase {
}
