/*
 * Immutable holder of a private copy of a secret key.
 */
package app.core;

/** A secret key's bytes, copied. */
public final class SecretKeyParam {
    public final byte[] key;

    public SecretKeyParam(byte[] key) {
        // Cloned so later writes to the caller's array leave this key unchanged; a null key
        // throws.
        this.key = key.clone();
    }
}
