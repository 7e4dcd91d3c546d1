package app.core;

/**
 * Protocol message: a field value (of ToolboxProto and ValueHolder). Its own fields are not in
 * the bundled messages, so it has none and uses the base operations.
 */
public final class FieldValue extends GeneratedMessageBase {
}
