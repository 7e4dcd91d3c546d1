package app.core;

/**
 * Protocol message: the payload of PayloadMessage. Its own fields are not in the bundled messages,
 * so it has none and uses the base operations.
 */
public final class MessagePayload extends GeneratedMessageBase {
}
