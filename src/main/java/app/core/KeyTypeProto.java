package app.core;

/**
 * Protocol message: the ChaCha20-Poly1305 key format of TinkKeys, named by its key template. Its
 * own fields are not in the bundled messages, so it has none and uses the base operations.
 */
public final class KeyTypeProto extends GeneratedMessageBase {
}
