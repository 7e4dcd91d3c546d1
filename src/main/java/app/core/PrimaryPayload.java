package app.core;

/**
 * Protocol message: the first payload choice of RequestMessage. Its own fields are not in the
 * bundled messages, so it has none and uses the base operations.
 */
public final class PrimaryPayload extends GeneratedMessageBase {
}
