/*
 * Registers the ChaCha20-Poly1305 key type with TinkKeys' registry builder, so keys of that type
 * can be used.
 */
package app.core;

/** Registers the bundled key types: the ChaCha20-Poly1305 key type of TinkKeys. */
public final class TinkConfig {
    private TinkConfig() {
    }

    /** Safe to call again: a key type already registered is kept. */
    public static void init() {
        TinkKeys.registryBuilder.register(TinkKeys.chaCha20KeyType);
    }
}
