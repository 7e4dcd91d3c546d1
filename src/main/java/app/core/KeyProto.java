package app.core;

/**
 * Protocol message: the ChaCha20-Poly1305 key of TinkKeys. Its own fields are not in the bundled
 * messages, so it has none and uses the base operations.
 */
public final class KeyProto extends GeneratedMessageBase {
}
