package app.core;

/**
 * Protocol message: a nested message of RequestMessage. Its own fields are not in the bundled
 * messages, so it has none and uses the base operations.
 */
public final class NestedMessage extends GeneratedMessageBase {
}
